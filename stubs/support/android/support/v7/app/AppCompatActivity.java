// Stand-in for the support library's AppCompatActivity, which no registry here serves: the
// framework Activity and its FragmentManager do the work.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework FragmentManager, not the support library's own.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
