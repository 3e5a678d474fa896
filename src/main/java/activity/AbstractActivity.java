/*
 * Base activity for screens with a sliding side menu. onCreate points the action bar's home button
 * at a menu icon and, on Jelly Bean and later, lays content out behind the status and navigation
 * bars. Tapping home toggles the soft keyboard and the slide menu. The static pressSliderMenu lets
 * code with no activity reference toggle the menu of whichever instance last ran onCreate or
 * onResume, hiding the keyboard first.
 */
package activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import it.zennovan.tpvoting.R;

public class AbstractActivity extends SlidingFragmentActivity
{

    private InputMethodManager imm;
    /**
     * Holds the instance in front so static callers can reach its menu; each onResume overwrites
     * it.
     */
    private static Activity activeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Has to follow super.onCreate, because the support action bar exists only after it.
        updateHomeButton(R.drawable.bt_menu);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);

        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        try{
            View decorView = getWindow().getDecorView();
            // The system UI flags need API 16. Any exception from the window or decor view is
            // printed, and setup continues.
            if(SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // onOptionsItemSelected uses this manager, so it is null until onCreate has run.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        activeActivity = this;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        activeActivity = this;
    }

    public void updateHomeButton(int icon)
    {
        getSupportActionBar().setIcon(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);
                toggle();
                break;
        }
        // Returns true for every item, so no other handler receives menu selections.
        return true;
    }

    public static void pressSliderMenu() {
        activeActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The cast always holds, because activeActivity is only ever assigned this from an
        // AbstractActivity.
        SlidingFragmentActivity sfa = (SlidingFragmentActivity) activeActivity;
        sfa.toggle();
    }
}
