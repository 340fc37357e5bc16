// Stand-in for the support library's MultiDexApplication, which no registry here serves: the
// framework Application does the work.
package android.support.multidex;

import android.app.Application;

/**
 * Empty, unlike the support library class, which calls MultiDex.install in attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
