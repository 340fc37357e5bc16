package sk.brirelio.appupskuser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: the API stand-in up, then IntroActivity launched with
 * UpApplication, and prints the texts the first screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        ApiServer server = ApiServer.start();
        try {
            IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // Run the main looper's queued work so the answers from the server are in place before
            // the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            // The server is stopped even when the launch or the printing throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children, so only visible texts are
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
