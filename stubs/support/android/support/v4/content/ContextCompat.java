// Stand-in for the support library's ContextCompat, which no registry here serves: hands on to
// the framework Context.
package android.support.v4.content;

import android.content.Context;

/**
 * Both methods need API 23 here; the support library also serves older platforms.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
