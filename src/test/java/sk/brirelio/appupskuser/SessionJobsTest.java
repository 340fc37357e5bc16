/*
 * Exercises sign-in and session keeping: the intro screen, login by email or phone, the forced
 * password change, forgotten password, password change from settings, logout, and how token expiry
 * decides the logged state. Session state lives in the BrireLio_User shared preferences under
 * RefreshToken, Username, LastLogin, Logins and ExpireDate, and in the application object; several
 * tests call app().onCreate() to mimic a new start that reads them back. Tests that stop the
 * server start a new one into the inherited field so later steps have a running API. The default
 * locale is saved per instance and restored after each test, since one test switches to Slovak.
 */
package sk.brirelio.appupskuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import apistub.ApiServer;

import io.swagger.client.model.TokenResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class SessionJobsTest extends AppTestBase {

    private static final String JANA = "jana.novakova@example.com";
    private static final String PHONE = "0905 123 456";
    /**
     * JUnit makes a new instance for each test, so this holds the locale from before that test
     * ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("BrireLio_User", Context.MODE_PRIVATE);
    }

    /**
     * Takes the next started intent off the queue, so two calls in a row check two different
     * starts.
     */
    private static boolean started() {
        return shadowOf(app()).getNextStartedActivity() != null;
    }

    /**
     * A view that is absent counts as not shown, as on the intro screen after a restored session.
     */
    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static int cardIndex(Activity card) {
        return ((Spinner) card.findViewById(R.id.spinner_cards)).getSelectedItemPosition();
    }

    /** Opens the settings dialog from the bottom navigation and clicks one of its buttons. */
    private static void settings(Activity activity, int buttonId) {
        // The settings item is taken as the navigation's fourth child; its button is then looked
        // up in the latest dialog.
        ViewGroup navigation = activity.findViewById(R.id.navigation);
        navigation.getChildAt(3).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Types the login only; the caller fills the password.
     */
    private static LoginActivity loginScreen(String login) {
        LoginActivity screen = launch(LoginActivity.class, new Intent());
        type(screen, R.id.login_edittextEmail, login);
        return screen;
    }

    private static void changePassword(Activity screen, String old, String password, String confirm) {
        type(screen, R.id.change_password_oldPassword, old);
        type(screen, R.id.change_password_newPassword, password);
        type(screen, R.id.change_password_confirmPassword, confirm);
        click(screen, R.id.change_password_buttonConfirm);
    }

    @Test
    public void startShowsIntroThenRestoresStoredSessionAndFallsBackWhenRefused() throws Exception {
        IntroActivity intro = launch(IntroActivity.class, new Intent());
        assertTrue(shows(intro, R.id.intro_buttonLogin));
        CardActivity card = login(JANA, "heslo123");
        ((Spinner) card.findViewById(R.id.spinner_cards)).setSelection(3);
        // Card index 3 is chosen so the restored start can be checked to reopen it.
        idle();
        String refresh = prefs().getString("RefreshToken", null);

        app().onCreate(); // a new start reads the stored session
        assertTrue(app().isLogged());
        intro = launch(IntroActivity.class, new Intent());
        // No login button means the intro forwards straight to the card screen.
        assertNull(intro.findViewById(R.id.intro_buttonLogin));
        CardActivity restored = next();
        assertEquals(3, cardIndex(restored));
        // Restoring refreshes the session and stores a new refresh token.
        assertNotEquals(refresh, prefs().getString("RefreshToken", null));
        assertEquals(2, app().getPersons().length);
        List<Object> messages = new ArrayList<>();
        MessagesList.get(app(), messages::addAll);
        assertFalse(messages.isEmpty());

        // The new server refuses the stored token, so the intro falls back to its login button and
        // starts nothing.
        server.stop(); // a new server knows no stored refresh token
        server = ApiServer.start();
        intro = launch(IntroActivity.class, new Intent());
        assertTrue(shows(intro, R.id.intro_buttonLogin));
        assertFalse(started());
    }

    @Test
    public void loginWithEmailStoresSessionAndHistoryAndOpensLastCard() throws Exception {
        // With last card 1004 the login opens the card at index 3.
        app().setLastCardId(1004);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured during login, then restored in the finally.
        System.setOut(new PrintStream(printed, true));
        CardActivity card;
        try {
            card = login(JANA, "heslo123");
        } finally {
            System.setOut(out);
        }
        // The answers' bodies, tokens included, are not printed to the device log.
        assertFalse(printed.toString().contains(app().getTokenResponse().getRefreshToken()));
        assertEquals(3, cardIndex(card));
        assertTrue(app().isLogged());
        assertEquals(app().getTokenResponse().getRefreshToken(), prefs().getString("RefreshToken", null));
        assertNotNull(app().getTokenResponse().getAccessToken());
        assertEquals(JANA, prefs().getString("Username", null));
        assertEquals(JANA, prefs().getString("LastLogin", null));
        Set<String> history = prefs().getStringSet("Logins", null);
        assertTrue(history.contains(JANA));
        assertEquals(2, app().getPersons().length);

        // The leading space is trimmed: the remembered login reads without it.
        LoginActivity other = loginScreen(" no.cards@example.com");
        type(other, R.id.login_edittextPassword, "nocards1");
        click(other, R.id.login_buttonLogin);
        assertTrue(started());
        LoginActivity again = launch(LoginActivity.class, new Intent());
        AutoCompleteTextView field = again.findViewById(R.id.login_edittextEmail);
        assertEquals("no.cards@example.com", field.getText().toString());
        // With a remembered login, focus goes straight to the password.
        assertTrue(again.findViewById(R.id.login_edittextPassword).isFocused());
        assertEquals(2, prefs().getStringSet("Logins", null).size());
        // The set the preferences handed out before is not changed behind their back.
        assertEquals(1, history.size());
        field.setText("j"); // the field offers the earlier logins that begin with what is typed
        idle();
        ListAdapter offered = field.getAdapter();
        assertEquals(1, offered.getCount());
        assertEquals(JANA, offered.getItem(0));
    }

    @Test
    public void loginWithPhoneMustChangePasswordThenOpensCard() throws Exception {
        ChangePasswordActivity change = login(PHONE, "start123");
        // The phone number is stored without spaces, while the field shows it as typed.
        assertEquals("0905123456", app().getUsername());
        assertEquals(PHONE, text(change.getWindow().getDecorView(), R.id.change_password_edittextEmail));
        changePassword(change, "start123", "nove123", "nove123");
        CardActivity card = next();
        assertEquals(1, app().getPersons().length);
        // One person, and the first card is selected.
        assertEquals(0, cardIndex(card));
        assertTrue(app().isLogged());
        assertEquals("0905123456", app().getUsername());
        assertEquals(1, app().getLogins().size());
    }

    @Test
    public void loginRefusesMalformedLoginsAndShowsApiMessageInDeviceLanguage() throws Exception {
        LoginActivity login = loginScreen(JANA);
        type(login, R.id.login_edittextPassword, "zle-heslo");
        click(login, R.id.login_buttonLogin);
        // The API's message is shown, and no dialog stays open.
        assertEquals("Wrong login or password.", text(login.getWindow().getDecorView(), R.id.login_errorMessage));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Locale.setDefault(new Locale("sk", "SK"));
        // Same request after the locale switch: the message comes in Slovak.
        click(login, R.id.login_buttonLogin);
        assertEquals("Nesprávne prihlasovacie meno alebo heslo.", text(login.getWindow().getDecorView(), R.id.login_errorMessage));

        String error = login.getString(R.string.login_error_email);
        // An address without a domain dot and a number with a letter are refused locally.
        for (String malformed : new String[]{"jana.novakova@example", "0905 12a 456"}) {
            // Reset so a null latest dialog proves no request started.
            ShadowDialog.reset();
            type(login, R.id.login_edittextEmail, malformed);
            click(login, R.id.login_buttonLogin);
            assertTrue(shows(login, R.id.login_errorMessage));
            assertEquals(error, text(login.getWindow().getDecorView(), R.id.login_errorMessage));
            assertNull(ShadowDialog.getLatestDialog()); // no request was started
        }

        server.stop();
        type(login, R.id.login_edittextEmail, JANA);
        click(login, R.id.login_buttonLogin);
        // With the server down the login shows login_server_error.
        assertEquals(login.getString(R.string.login_server_error), text(login.getWindow().getDecorView(), R.id.login_errorMessage));
        server = ApiServer.start();
        assertFalse(started());
        assertFalse(app().isLogged());
    }

    @Test
    public void forgottenPasswordConfirmsAndShowsAnswerInGreenOrErrorInRed() throws Exception {
        LoginActivity login = loginScreen("jana.novakova@");
        TextView message = login.findViewById(R.id.login_errorMessage);
        click(login, R.id.login_buttonForgotPassword);
        // An incomplete address is refused before any confirmation dialog.
        assertEquals(login.getString(R.string.login_error_email), message.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        type(login, R.id.login_edittextEmail, JANA);
        click(login, R.id.login_buttonForgotPassword);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.login_forgottenPasswordConfirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the answer is shown in green.
        assertEquals("A new password has been sent to " + JANA + ".", message.getText().toString());
        assertEquals(login.getColor(R.color.greenText), message.getCurrentTextColor());
        type(login, R.id.login_edittextEmail, "jana@");
        click(login, R.id.login_buttonLogin); // a later login error is red again
        // The colour is reset: a later error is red again.
        assertEquals(login.getColor(R.color.redText), message.getCurrentTextColor());

        type(login, R.id.login_edittextEmail, "nikto@example.com");
        click(login, R.id.login_buttonForgotPassword);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // An unknown login gets the API's answer, in red.
        assertEquals("Unknown email or phone number.", message.getText().toString());
        assertEquals(login.getColor(R.color.redText), message.getCurrentTextColor());
    }

    @Test
    public void changePasswordFromSettingsChecksInputAndStoresNewTokens() throws Exception {
        CardActivity card = login(JANA, "heslo123");
        settings(card, R.id.dialog_settings_button_changePassword);
        ChangePasswordActivity change = next();
        View root = change.getWindow().getDecorView();
        assertEquals(JANA, text(root, R.id.change_password_edittextEmail));

        // Checks in order: a five-character new password, a confirmation that differs, a wrong old
        // password answered by the API, and a malformed login.
        changePassword(change, "heslo123", "kratk", "kratk");
        assertEquals(change.getString(R.string.change_password_error_newPassword), text(root, R.id.change_password_errorMessage));
        changePassword(change, "heslo123", "nove-heslo", "ine-heslo");
        assertEquals(change.getString(R.string.change_password_error_confirmPassword), text(root, R.id.change_password_errorMessage));
        changePassword(change, "zle-heslo", "nove-heslo", "nove-heslo");
        assertEquals("Wrong login or old password.", text(root, R.id.change_password_errorMessage));
        type(change, R.id.change_password_edittextEmail, "jana@example");
        changePassword(change, "heslo123", "nove-heslo", "nove-heslo");
        assertEquals(change.getString(R.string.login_error_email), text(root, R.id.change_password_errorMessage));
        type(change, R.id.change_password_edittextEmail, JANA);
        // None of the errors closes the screen.
        assertFalse(change.isFinishing());

        String refresh = prefs().getString("RefreshToken", null);
        // Success closes the screen, stores a new refresh token and keeps the session; the new
        // password then logs in.
        changePassword(change, "heslo123", "nove-heslo", "nove-heslo");
        assertTrue(change.isFinishing());
        assertNotEquals(refresh, prefs().getString("RefreshToken", null));
        assertTrue(app().isLogged());

        LoginActivity login = loginScreen(JANA);
        type(login, R.id.login_edittextPassword, "nove-heslo");
        click(login, R.id.login_buttonLogin);
        assertTrue(next() instanceof CardActivity);
    }

    @Test
    public void logoutFromSettingsClearsSessionAndNextStartShowsIntro() throws Exception {
        CardActivity card = login(JANA, "heslo123");
        settings(card, R.id.dialog_settings_button_logout);
        assertTrue(card.isFinishing());
        assertFalse(app().isLogged());
        // Logout writes empty strings rather than removing the keys, and keeps LastLogin for the
        // login field.
        assertEquals("", prefs().getString("RefreshToken", null));
        assertEquals("", prefs().getString("Username", null));
        assertEquals(JANA, prefs().getString("LastLogin", null));
        IntroActivity intro = next();
        assertTrue(shows(intro, R.id.intro_buttonLogin));

        // A new start after logout stays logged out.
        app().onCreate();
        assertFalse(app().isLogged());
        assertTrue(shows(launch(IntroActivity.class, new Intent()), R.id.intro_buttonLogin));
        assertFalse(started());
    }

    @Test
    public void tokenExpiryDecidesLoggedStateInMemoryAndStored() {
        TokenResponse token = new TokenResponse();
        token.setRefreshToken("r");
        token.setExpiresIn(3600);
        app().setTokenResponse(token);
        assertTrue(app().isLogged());
        // ExpireDate is epoch milliseconds: now + 3600 × 1000, checked within 5 seconds.
        long expires = prefs().getLong("ExpireDate", 0);
        assertTrue(Math.abs(expires - (System.currentTimeMillis() + 3600_000L)) < 5000);
        token.setExpiresIn(30 * 24 * 3600); // a month: more milliseconds than an int holds
        app().setTokenResponse(token);
        // 30 × 24 × 3600 = 2,592,000 s, or 2,592,000,000 ms, above the int maximum of
        // 2,147,483,647, yet still a future expiry.
        assertTrue(app().isLogged());
        token.setExpiresIn(0);
        app().setTokenResponse(token);
        // A zero lifetime counts as logged out.
        assertFalse(app().isLogged());

        // Stored values written directly and read on the next start: a minute ahead is logged in,
        // a second past is not, and the intro offers login.
        prefs().edit().putString("RefreshToken", "r").putLong("ExpireDate", new Date().getTime() + 60_000).commit();
        app().onCreate();
        assertTrue(app().isLogged());
        prefs().edit().putLong("ExpireDate", new Date().getTime() - 1000).commit();
        app().onCreate();
        assertFalse(app().isLogged());
        assertTrue(shows(launch(IntroActivity.class, new Intent()), R.id.intro_buttonLogin));
    }
}
