package server;

import static org.robolectric.Shadows.shadowOf;

import activity.TPVotingUIActivity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the server stand-in on the app's port, waiting for the app's calls, the main screen, the menu. */
public class Running {

	/** The port the app's endpoint strings name. */
	public static final int PORT = 8086;

	/** The stand-in, running for each test. */
	public static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				countTasks();
				TPVotingServer.start(PORT);
			}

			@Override
			protected void after() {
				TPVotingServer.stop();
			}
		};
	}

	/** A plain local server on a free port: its answer to every request is made from the request body. */
	public static HttpServer serve(UnaryOperator<String> answer) throws IOException {
		return serve(0, answer);
	}

	/** The same on a given port, such as the app's in place of the stand-in. */
	public static HttpServer serve(int port, UnaryOperator<String> answer) throws IOException {
		HttpServer local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		local.createContext("/", exchange -> {
			byte[] body = answer.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		local.start();
		return local;
	}

	public static String url(HttpServer local) {
		return "http://localhost:" + local.getAddress().getPort() + "/";
	}

	private static final AtomicInteger unfinished = new AtomicInteger();

	/** Runs the app's AsyncTasks on their usual serial executor, counting those not finished yet. */
	public static void countTasks() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			unfinished.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					unfinished.decrementAndGet();
				}
			});
		});
	}

	/** Idles the main looper until every counted AsyncTask has finished (at most 10 s), delivering their results. */
	public static void settle() {
		waitFor(() -> unfinished.get() == 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (unfinished.get() > 0)
			settle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (at most 10 s). */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("condition not met in 10 s");
	}

	public static TPVotingUIActivity mainScreen() {
		countTasks();
		TPVotingUIActivity a = Robolectric.buildActivity(TPVotingUIActivity.class).setup().get();
		settle();
		return a;
	}

	/** Clicks row {@code position} of the open sliding menu. */
	public static Fragment openMenuItem(TPVotingUIActivity a, int position) {
		a.getSlidingMenu().showMenu();
		ListView list = (ListView) a.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		settle();
		return shown(a);
	}

	public static Fragment shown(TPVotingUIActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The text of the latest CustomDialog (the server's description). */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.txt_description_from_be)).getText().toString();
	}
}
