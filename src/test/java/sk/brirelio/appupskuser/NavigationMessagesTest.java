/*
 * Checks the bottom navigation, the cards bar and the messages list through logins against the
 * test API server. Navigation tests follow the flat card index from the cards bar into each
 * started screen's intent extra, and the buttons of the settings dialog. Message tests read rows
 * of the real ListView after a forced layout pass, delete and mark messages through confirm
 * dialogs, and check that MessagesList hands out its cache to listeners and fetches again for a
 * null listener. One test checks that a new login does not see the previous user's messages.
 */
package sk.brirelio.appupskuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;

import io.swagger.client.model.Message;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationMessagesTest extends AppTestBase {

    private static final String JANA = "jana.novakova@example.com";
    /**
     * Intent extra under which screens pass the flat index of the card shown in the cards bar.
     */
    private static final String CARD_EXTRA = "sk.brirelio.androidupsk.card_id";

    /** Clicks the bottom navigation's button for the menu item. */
    private static void navigate(Activity activity, int itemId) {
        BottomNavigationView nav = activity.findViewById(R.id.navigation);
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == itemId) {
                nav.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // An id not in the menu fails the test instead of clicking nothing.
        throw new AssertionError("no item " + itemId);
    }

    /** The ids of the checked navigation items. */
    private static List<Integer> checked(Activity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) {
                ids.add(menu.getItem(i).getItemId());
            }
        }
        return ids;
    }

    /**
     * The selected position in the cards bar, which is the flat card index the screen shows.
     */
    private static int cardShown(Activity activity) {
        return ((Spinner) activity.findViewById(R.id.spinner_cards)).getSelectedItemPosition();
    }

    /**
     * Takes the next started intent off the queue without launching it, unlike next().
     */
    private static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The list's row at the position, after a layout pass such as the next frame would make. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Message message(String uuid, Message.StatusEnum status) {
        // Gson fills the uuid from JSON; a null uuid gives a message without one, as the unread
        // count test needs.
        Message m = new Gson().fromJson(uuid == null ? "{}" : "{\"uuid\":\"" + uuid + "\"}", Message.class);
        m.setStatus(status);
        return m;
    }

    @Test
    public void navigationMarksTheScreenAndOpensScreensOnTheSameCard() throws Exception {
        Activity card = login(JANA, "heslo123");
        assertEquals(View.VISIBLE, card.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.spinner_login_button).getVisibility());
        // Only the item of the current screen is checked.
        assertEquals(Arrays.asList(R.id.action_card), checked(card));

        Activity screen = launch(MessagesActivity.class, MessagesActivity.newIntent(app(), 0));
        assertEquals(Arrays.asList(R.id.action_messages), checked(screen));
        // Choosing the third card (Jana's 1003) in the cards bar; the navigation carries it on.
        ((Spinner) screen.findViewById(R.id.spinner_cards)).setSelection(2);
        idle();
        assertEquals(1003L, app().getLastCardId());
        int[] items = {R.id.action_search, R.id.action_card, R.id.action_messages};
        Class<?>[] screens = {SearchActivity.class, CardActivity.class, MessagesActivity.class};
        // Each navigation finishes the current screen and starts the target with index 2 in its
        // extra, so the new screen shows the same card and checks its own item.
        for (int i = 0; i < items.length; i++) {
            navigate(screen, items[i]);
            assertTrue(screen.isFinishing());
            screen = next();
            assertEquals(screens[i], screen.getClass());
            assertEquals(2, screen.getIntent().getIntExtra(CARD_EXTRA, -1));
            assertEquals(2, cardShown(screen));
            assertEquals(Arrays.asList(items[i]), checked(screen));
        }

        // The settings item opens a dialog over the screen instead of finishing it.
        navigate(screen, R.id.action_setttings);
        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_settings_button_profile).performClick();
        Intent profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened from the dialog also receives the current card index.
        assertEquals(2, profile.getIntExtra(CARD_EXTRA, -1));
        dialog.findViewById(R.id.dialog_settings_button_changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), started().getComponent().getClassName());
        // Logout starts the intro, finishes the screen and clears the logged-in state.
        dialog.findViewById(R.id.dialog_settings_button_logout).performClick();
        assertEquals(IntroActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(app().isLogged());
    }

    @Test
    public void screensWithoutLoginHideNavigationOrLeave() throws Exception {
        // Not logged in and not anonymous: the screen closes at once.
        assertTrue(launch(UpActivity.class, UpActivity.newIntent(app())).isFinishing());

        // In anonymous mode the screen stays, hides the navigation and the cards bar and offers a
        // login button instead.
        app().setAnonymous(true);
        UpActivity up = launch(UpActivity.class, UpActivity.newIntent(app()));
        assertFalse(up.isFinishing());
        assertEquals(View.GONE, up.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.GONE, up.findViewById(R.id.spinner_cards).getVisibility());
        assertEquals(View.VISIBLE, up.findViewById(R.id.spinner_login_button).getVisibility());
        click(up, R.id.spinner_login_button);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void messagesListDeleteAndMarkAllRead() throws Exception {
        login(JANA, "heslo123");
        MessagesActivity screen = launch(MessagesActivity.class, MessagesActivity.newIntent(app(), 0));
        ListView list = screen.findViewById(R.id.message_list);
        // Five rows: the header plus four messages, two of them unread.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("2 unread messages", text(row(list, 0), R.id.message_header_count));
        View first = row(list, 1);
        assertEquals("Poukážky v hodnote 30,00 € na karte *4821 platia do 31.12.2026.", text(first, R.id.message_name));
        assertEquals("10.12.2026", text(first, R.id.message_date));
        assertEquals("Na kartu *4821 bolo pripísaných 30,00 €.", text(row(list, 4), R.id.message_name));

        // Tapping a message swaps its info view for the delete view; tapping inside the delete
        // view swaps them back.
        first.findViewById(R.id.message_text_message).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.message_info).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_delete).getVisibility());
        first.findViewById(R.id.message_delete_text_message).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_info).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.message_delete).getVisibility());

        // The third message (read) is deleted; the list comes again from the API.
        row(list, 3).findViewById(R.id.message_delete_delete_box).performClick();
        confirm();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("2 unread messages", text(row(list, 0), R.id.message_header_count));
        assertEquals("Na kartu *4821 bolo pripísaných 30,00 €.", text(row(list, 3), R.id.message_name));

        // The header's action, once confirmed, marks every message read and reloads the list.
        row(list, 0).findViewById(R.id.message_header_text).performClick();
        confirm();
        assertEquals("0 unread messages", text(row(list, 0), R.id.message_header_count));
        // The cache was fetched again from the API, which now has every message read.
        for (Message m : MessagesList.get(app(), null).getMessages()) {
            assertEquals(Message.StatusEnum.read, m.getStatus());
        }
    }

    @Test
    public void messagesOfALoggedOutUserAreNotShownToTheNext() throws Exception {
        login(JANA, "heslo123");
        MessagesActivity screen = launch(MessagesActivity.class, MessagesActivity.newIntent(app(), 0));
        assertEquals(5, ((ListView) screen.findViewById(R.id.message_list)).getAdapter().getCount());
        navigate(screen, R.id.action_setttings);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_settings_button_logout).performClick();

        login("0905123456", "start123");
        screen = launch(MessagesActivity.class, MessagesActivity.newIntent(app(), 0));
        ListView list = screen.findViewById(R.id.message_list);
        // The second user has two messages, one unread, so the cache cleared at logout shows the
        // header plus 2 rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1 unread messages", text(row(list, 0), R.id.message_header_count));
        assertEquals("Nová karta *6640 čaká na aktiváciu.", text(row(list, 1), R.id.message_name));
    }

    @Test
    public void settingsScreenOpensTheProfile() throws Exception {
        login(JANA, "heslo123");
        // Index 1 from the intent is passed on when the profile is opened from the settings
        // screen.
        SettingsActivity settings = launch(SettingsActivity.class, SettingsActivity.newIntent(app(), 1));
        assertEquals(Arrays.asList(R.id.action_setttings), checked(settings));
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        click(settings, R.id.settings_button_profile);
        Intent profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra(CARD_EXTRA, -1));
    }

    @Test
    public void upScreenShowsUpFragment() throws Exception {
        login(JANA, "heslo123");
        UpActivity up = launch(UpActivity.class, UpActivity.newIntent(app()));
        assertTrue(up.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof UpFragment);
        assertEquals(app().getString(R.string.up_text), text(up.getWindow().getDecorView(), R.id.up_text));
        // The Up screen is not one of the navigation items, so none is checked.
        assertTrue(checked(up).isEmpty());
    }

    @Test
    public void unreadCountSkipsTheHeaderPlaceholderAndReadMessages() {
        // Of these five entries the first is the header placeholder and the last has no uuid, so
        // only a and c count: 2; a null list gives 0.
        List<Message> values = Arrays.asList(new Message(), message("a", Message.StatusEnum.unread),
                message("b", Message.StatusEnum.read), message("c", Message.StatusEnum.unread),
                message(null, Message.StatusEnum.unread));
        assertEquals(2, new MessageRecyclerViewAdapter(values, null).getItemUnreadCount());
        assertEquals(0, new MessageRecyclerViewAdapter(null, null).getItemUnreadCount());
    }

    @Test
    public void messagesListHandsOutTheCacheAndRefetchesForANullListener() throws Exception {
        login(JANA, "heslo123");
        List<List<Message>> received = new ArrayList<>();
        // The first get returns the cache at once and calls the listener only after the load is
        // delivered.
        MessagesList cache = MessagesList.get(app(), received::add);
        assertTrue(received.isEmpty());
        idle();
        assertEquals(1, received.size());
        assertEquals(4, received.get(0).size());

        // A message is deleted on the server; a listener still gets the cached list at once.
        new RestServiceTask().execute(Utils.getRestServiceParams(app(), "rest_delete_message",
                Arrays.asList(new KeyValuePair("message_uuid", received.get(0).get(0).getUuid()))));
        idle();
        // A listener on a filled cache is called at once with the same cached list, not the
        // server's shorter one.
        assertSame(cache, MessagesList.get(app(), received::add));
        assertEquals(2, received.size());
        assertSame(received.get(0), received.get(1));

        // A null listener fetches the list again from the server.
        assertSame(cache, MessagesList.get(app(), null));
        idle();
        assertEquals(2, received.size());
        assertEquals(3, cache.getMessages().size());
    }
}
