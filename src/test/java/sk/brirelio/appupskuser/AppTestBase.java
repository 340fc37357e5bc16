package sk.brirelio.appupskuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Runs the app as its host does: the API stand-in serving with fresh state for each test, REST
 * calls run as they are started and their results delivered when the main looper idles, and each
 * started activity launched by the test as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        // Background work runs on the calling thread, but onPostExecute still goes through the
        // main looper, so results arrive only at idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app's process-wide caches outlive a Robolectric test; a new process starts without.
        for (Class<?> cache : new Class<?>[]{MessagesList.class, AuthorisationsList.class,
                RestaurantsList.class, ProductsList.class}) {
            // Only static fields whose type is the class itself are reset, which drops each
            // cache's instance; other static fields keep their values.
            for (Field field : cache.getDeclaredFields()) {
                if (field.getType() == cache && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static UpApplication app() {
        return (UpApplication) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() drives the activity through create, start and resume; idle then delivers the
        // results of whatever those steps started.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the activity the app started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() throws ClassNotFoundException {
        // Taking the intent removes it from the queue, so each started activity is launched at
        // most once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        // The class comes from the intent's component, so only explicit intents can be launched
        // this way.
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in from the intro screen through LoginActivity and returns the screen that follows. */
    protected static <T extends Activity> T login(String username, String password) throws Exception {
        // The caller's type parameter is not checked; a screen of another type fails with a
        // ClassCastException at the assignment.
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        click(intro, R.id.intro_buttonLogin);
        LoginActivity login = next();
        type(login, R.id.login_edittextEmail, username);
        type(login, R.id.login_edittextPassword, password);
        click(login, R.id.login_buttonLogin);
        return next();
    }
}
