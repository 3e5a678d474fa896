package activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

import it.zennovan.tpvoting.R;

/** What the screen tests share: start the main screen, wait for its server calls, pick a menu item. */
class Screens {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until no AsyncTask is running (at most 10 s), then delivers the results. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 400; i++) {
			idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) break;
			try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static TPVotingUIActivity start() {
		TPVotingUIActivity a = Robolectric.buildActivity(TPVotingUIActivity.class).setup().get();
		settle();
		return a;
	}

	/** Clicks row {@code position} of the sliding menu, as a finger on the open menu would. */
	static Fragment openMenuItem(TPVotingUIActivity a, int position) {
		a.getSlidingMenu().showMenu();
		ListView list = (ListView) a.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		settle();
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
