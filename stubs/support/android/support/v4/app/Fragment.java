// Stand-in for the support library's Fragment, which no registry here serves: the framework
// Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
