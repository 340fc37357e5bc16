/*
 * Drives the card screens end to end through real logins against the test API server, and checks
 * the Utils and AuthorisationsList helpers directly. Each test starts from AppTestBase's fresh
 * server and emptied caches, logs in through the intro and login screens, then reads views by id
 * through small helpers that join texts, compare applied colours and build list rows. Changes made
 * on the server mid-test, such as a blocked card or a swapped access token, show which screens
 * reload from the API and which keep the persons the application holds. The test API's data fixes
 * every expected balance, date, count and id.
 */
package sk.brirelio.appupskuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.swagger.client.model.Authorisation;
import io.swagger.client.model.Authorisations;
import io.swagger.client.model.Person;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CardJobsTest extends AppTestBase {

    /**
     * Credentials of the test user whose login returns two persons holding four cards in all,
     * three of them on the first person; most tests here log in with them.
     */
    private static final String JANA = "jana.novakova@example.com";
    private static final String PASSWORD = "heslo123";

    /**
     * The decor view reaches every view of the window, so one root serves the cards bar, the
     * navigation and the fragment's views alike.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The fragment's root view, the first child of the container; long presses and list casts go
     * to it rather than to the whole window.
     */
    private static View content(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /**
     * Joins the texts of the ids in order with "|" between them, so one assertion checks a whole
     * block of fields; for example three ids reading "a", "b" and "c" give "a|b|c".
     */
    private static String texts(View root, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            joined.append(joined.length() == 0 ? "" : "|").append(text(root, id));
        }
        return joined.toString();
    }

    /**
     * Compares the resolved colour value from the app's resources with the colour the TextView
     * actually draws, so a wrong resource or a missed update both fail.
     */
    private static void assertColor(int colorId, View root, int id) {
        assertEquals(app().getColor(colorId), ((TextView) root.findViewById(id)).getCurrentTextColor());
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so the row reflects the adapter's
     * data at this moment rather than what is on screen.
     */
    private static View row(RecyclerView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Selecting the last row is what makes the history ask for its next page; idling delivers that
     * page, and the returned count shows whether one was added.
     */
    private static int scrollToEnd(RecyclerView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        return list.getCount();
    }

    /**
     * Idling lets the spinner's selection listener run and its REST results arrive before the test
     * reads the screen.
     */
    private static void select(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.spinner_cards)).setSelection(position);
        idle();
    }

    /**
     * Checks the alert's message before dismissing it with the positive button, then idles so
     * whatever that button starts has run.
     */
    private static void confirmAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The navigation's fourth button opens the settings dialog; the chosen button is then clicked
     * inside the most recent dialog.
     */
    private static void settings(Activity a, int buttonId) {
        ((ViewGroup) a.findViewById(R.id.navigation)).getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    /** Calls the API as another device of the user would. */
    private static RestResult callApi(String name, String cardId) {
        // A one-element array holds the result because the anonymous task can only write through a
        // final local; it stays null if no result was delivered by the idle below.
        RestResult[] result = new RestResult[1];
        new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult restResult) {
                result[0] = restResult;
            }
        }.execute(Utils.getRestServiceParams(app(), name, Arrays.asList(new KeyValuePair("card_id", cardId))));
        // AppTestBase runs the task body at once and posts onPostExecute to the main looper, so
        // this idle is what fills result[0].
        idle();
        return result[0];
    }

    @Test
    public void cardOverviewAndReloadOnLongPress() throws Exception {
        // The screen after login is the card screen showing the first card.
        View card = root(login(JANA, PASSWORD));
        // The total 75.60 is the sum of the two vouchers, 45.60 valid to 2027-03-31 and 30.00
        // valid to 2026-12-31; the last transaction shows its merchant, city, signed amount and
        // time.
        assertEquals("€75.60|€45.60|2027-03-31|€30.00|2026-12-31|Kaviareň Modrý slon|Bratislava|-€3.40|10.12.2026, 12:18",
                texts(card, R.id.card_balance, R.id.card_balance1, R.id.card_balance1_date, R.id.card_balance2,
                        R.id.card_balance2_date, R.id.card_transaction_name, R.id.card_transaction_city,
                        R.id.card_transaction_balance, R.id.card_transaction_date));
        // A negative payment amount is drawn in red.
        assertColor(R.color.redText, card, R.id.card_transaction_balance);

        // Stale held data (a nameless rejected payment: its code's name, grey whatever the sign;
        // no balance, so no vouchers) until a long press reloads the holders, here after the card
        // was blocked elsewhere.
        Gson gson = new Gson();
        // The persons go through a Gson tree so fields can be removed or overwritten freely, then
        // are parsed back and stored as the application's held persons.
        JsonArray persons = gson.toJsonTree(app().getPersons()).getAsJsonArray();
        JsonObject first = persons.get(0).getAsJsonObject().getAsJsonArray("cards").get(0).getAsJsonObject();
        // Without a balance object the card has no vouchers, which the GONE balance1_layout below
        // confirms.
        first.remove("balance");
        JsonObject last = first.getAsJsonObject("last_transaction");
        // A merchant name of only a space counts as no name, so the screen falls back to the name
        // of the request code.
        last.getAsJsonObject("merchant").addProperty("name", " ");
        JsonObject request = last.getAsJsonObject("transaction_request");
        request.addProperty("code", "TRNA");
        request.addProperty("amount", 30.0);
        app().setPersons(gson.fromJson(persons, Person[].class));
        // The new card screen reads the altered held persons instead of asking the API.
        CardActivity stale = launch(CardActivity.class, CardActivity.newIntent(app(), 0));
        View v = root(stale);
        assertEquals("Rejected payment", text(v, R.id.card_transaction_name));
        assertColor(R.color.grayText, v, R.id.card_transaction_balance);
        assertEquals(View.GONE, visibility(v, R.id.balance1_layout));
        // Blocks card 1001 on the server only; the held persons keep the old status until the long
        // press reloads them.
        callApi("rest_block_card", "1001");
        // The long press on the fragment's view reloads the holders from the API, which replaces
        // the altered data and brings in the blocked status "B".
        content(stale).performLongClick();
        idle();
        assertEquals("Kaviareň Modrý slon", text(v, R.id.card_transaction_name));
        assertColor(R.color.redText, v, R.id.card_transaction_balance);
        assertEquals("€45.60", text(v, R.id.card_balance1));
        assertEquals("B", app().getPersons()[0].getCards().get(0).getStatus());

        // Opens the detail of the card's last transaction, whose number 7341020 is also the newest
        // entry of the first history page.
        click(stale, R.id.text_message);
        View detail = root(next());
        assertEquals("7341020", text(detail, R.id.transaction_detail_number));
        // An accepted payment has no rejection reason, so that row is hidden while still taking
        // its space.
        assertEquals(View.INVISIBLE, visibility(detail, R.id.transaction_detail_reason_row));
    }

    @Test
    public void userWithoutCardsSeesNoCard() throws Exception {
        // A user with no card still lands on the card screen, which shows NoCardFragment instead
        // of the card.
        CardActivity card = login("no.cards@example.com", "nocards1");
        assertTrue(card.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof NoCardFragment);
        assertEquals("You have no card.", text(root(card), R.id.no_card_text));
    }

    @Test
    public void cardActivation() throws Exception {
        login(JANA, PASSWORD);
        // Flat index 2 is the first person's third card, which is still new and therefore gets the
        // activation fragment.
        CardActivity card = launch(CardActivity.class, CardActivity.newIntent(app(), 2));
        assertTrue(card.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CardActivateFragment);
        assertEquals("**** 5517", text(root(card), R.id.card_activate_cardnumber));
        click(card, R.id.card_activate_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.findViewById(android.R.id.content);
        assertEquals("**** 5517", text(content, R.id.dialog_cardactivate_cardnumber));
        assertEquals("Do you want to activate the card **** 5517?", text(content, R.id.dialog_cardactivate_text));
        dialog.findViewById(R.id.dialog_button_cardactivate).performClick();
        idle();
        // The alert shows the outcome, a newline, then the server's detail, which here is only a
        // space.
        confirmAlert("The card has been activated.\n ");
        assertEquals("A", app().getPersons()[0].getCards().get(2).getStatus());
        // Confirming the alert started the profile screen, which shows the new active status.
        assertEquals("Card status: active  ", text(root(next()), R.id.profile_card_status));

        // Asked again, the server refuses a card that is no longer new.
        dialog.findViewById(R.id.dialog_button_cardactivate).performClick();
        idle();
        // A refusal keeps the same layout with the server's reason after the newline.
        confirmAlert("The card could not be activated.\n The card cannot be activated.");
    }

    @Test
    public void switchCardUpdatesScreenAndNextLogin() throws Exception {
        CardActivity card = login(JANA, PASSWORD);
        Spinner spinner = card.findViewById(R.id.spinner_cards);
        // Per row: holder name (first card), "|" separator (last card), number, "+" active / "x" not.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            View row = spinner.getAdapter().getDropDownView(i, null, spinner);
            rows.append(visibility(row, R.id.spinner_name) == View.VISIBLE ? text(row, R.id.spinner_name) : "")
                    .append(visibility(row, R.id.spinner_line_person_separator) == View.VISIBLE ? "|" : "")
                    .append(text(row, R.id.spinner_cardnumber1))
                    .append(visibility(row, R.id.spinner_image_cardactive) == View.VISIBLE ? "+" : "")
                    .append(visibility(row, R.id.spinner_image_carddeactivated) == View.VISIBLE ? "x" : "").append(';');
        }
        // Four rows: the first person's name sits only on their first card and the separator only
        // on their last, the second person's single card carries both; the first and fourth cards
        // are active, the second and third are not.
        assertEquals("JANA NOVAKOVA**** 4821  +;**** 9034  x;|**** 5517  x;PETER NOVAK|**** 3308  +;", rows.toString());

        // The gift card: one voucher shows only its date, and the GDF tag.
        View v = root(card);
        // Position 1 is the gift card: 20.00 in one voucher whose amount is hidden and whose date
        // is shown, and no second voucher.
        select(card, 1);
        assertEquals("€20.00", text(v, R.id.card_balance));
        assertEquals(View.GONE, visibility(v, R.id.card_balance1));
        assertEquals("2027-06-30", text(v, R.id.card_balance1_date));
        assertEquals(View.GONE, visibility(v, R.id.balance2_layout));
        assertEquals(View.VISIBLE, visibility(v, R.id.card_gdf_title));
        // The card to activate gets the activation screen, the next card the card screen again.
        select(card, 2);
        assertTrue(card.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CardActivateFragment);
        assertEquals("**** 5517", text(v, R.id.card_activate_cardnumber));
        // Choosing a normal card after the activation card swaps CardFragment back in and hides
        // the gift card tag again.
        select(card, 3);
        assertTrue(card.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof CardFragment);
        assertEquals("€62.40", text(v, R.id.card_balance));
        assertEquals(View.INVISIBLE, visibility(v, R.id.card_gdf_title));
        // The chosen card's id is stored, which is why the next login below opens on position 3
        // again.
        assertEquals(1004L, app().getLastCardId());

        settings(card, R.id.dialog_settings_button_logout);
        CardActivity again = login(JANA, PASSWORD);
        // After logging out and in, the stored card id 1004 maps back to flat index 3.
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner_cards)).getSelectedItemPosition());
        assertEquals("€62.40", text(root(again), R.id.card_balance));
    }

    @Test
    public void historyLoadsEachPageOnceAndOpensDetail() throws Exception {
        CardActivity card = login(JANA, PASSWORD);
        // The first page fails to load (an expired access token) and the history opens all the
        // same; it asks again and shows the page when it comes.
        String token = app().getTokenResponse().getAccessToken();
        app().getTokenResponse().setAccessToken("expired");
        click(card, R.id.card_button_show_next_transactions);
        app().getTokenResponse().setAccessToken(token);
        TransactionsActivity transactions = next();
        RecyclerView list = (RecyclerView) content(transactions);
        // Row 0 is a header with the card's balance, so each count below is one more than the
        // transactions shown.
        assertEquals("€75.60", text(row(list, 0), R.id.headerBalance));
        // Pages hold 8 transactions: 1 + 8 = 9 rows, 9 + 8 = 17 after the second page, 17 + 4 = 21
        // after the third and last; a fourth scroll loads nothing.
        assertEquals(9, list.getCount());
        assertEquals(17, scrollToEnd(list));
        assertEquals(21, scrollToEnd(list));
        assertEquals(21, scrollToEnd(list));
        // Another card and back: its first page again, and the later ones load again.
        select(transactions, 1);
        assertEquals(4, list.getCount());
        assertEquals("€20.00", text(row(list, 0), R.id.headerBalance));
        // Coming back to card 0 starts again from its first page, so 9 rows, and the later pages
        // load once more to reach 21.
        select(transactions, 0);
        assertEquals(9, list.getCount());
        assertEquals(17, scrollToEnd(list));
        assertEquals(21, scrollToEnd(list));
        // Each transaction has its own date, so 20 distinct dates over rows 1 to 20 show that no
        // page was added twice.
        Set<String> dates = new HashSet<>();
        for (int i = 1; i < list.getCount(); i++) {
            dates.add(text(row(list, i), R.id.card_transaction_date));
        }
        assertEquals(20, dates.size());
        // Row 20 is the last row and holds the oldest transaction, a card load drawn in green.
        View oldest = row(list, 20);
        assertEquals("Card load", text(oldest, R.id.card_transaction_name));
        assertEquals("1.9.2026, 06:00", text(oldest, R.id.card_transaction_date));
        assertColor(R.color.greenText, oldest, R.id.card_transaction_balance);
        // Row 6 is the rejected payment checked in the next test, grey although its amount is
        // negative.
        assertColor(R.color.grayText, row(list, 6), R.id.card_transaction_balance);

        oldest.findViewById(R.id.card_transaction_text_message).performClick();
        View detail = root(next());
        assertEquals("7341001", text(detail, R.id.transaction_detail_number));
        assertEquals("Card load", text(detail, R.id.transaction_detail_name));
    }

    @Test
    public void transactionDetailAndReasonByLanguage() throws Exception {
        click(login(JANA, PASSWORD), R.id.card_button_show_next_transactions);
        RecyclerView list = (RecyclerView) content(next());
        row(list, 6).findViewById(R.id.card_transaction_text_message).performClick();
        // Peeking leaves the intent queued for next() while keeping a copy to relaunch the detail
        // under other locales.
        Intent rejected = shadowOf(app()).peekNextStartedActivity();
        View detail = root(next());
        assertEquals("Pizzeria Dunajská vlna|Ružinovská 20, Bratislava|-€12.50",
                texts(detail, R.id.transaction_detail_name, R.id.transaction_detail_address, R.id.transaction_detail_balance));
        assertColor(R.color.grayText, detail, R.id.transaction_detail_balance);
        assertEquals("T1004558|7341015|Rejected payment|12.11.2026, 13:15",
                texts(detail, R.id.transaction_detail_terminal, R.id.transaction_detail_number,
                        R.id.transaction_detail_status, R.id.transaction_detail_date));
        assertEquals(View.VISIBLE, visibility(detail, R.id.transaction_detail_reason_row));
        assertEquals("Insufficient balance", text(detail, R.id.transaction_detail_reason));
        // The default locale is process-wide, so it is restored in finally to keep the other tests
        // in their own language.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("sk", "SK"));
            // Under a Slovak locale the detail picks the reason written in Slovak.
            assertEquals("Nedostatočný zostatok",
                    text(root(launch(TransactionDetailActivity.class, rejected)), R.id.transaction_detail_reason));
            // No reason in the device language: the first one.
            Locale.setDefault(Locale.GERMANY);
            assertEquals("Insufficient balance",
                    text(root(launch(TransactionDetailActivity.class, rejected)), R.id.transaction_detail_reason));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void profileAndCardDeactivation() throws Exception {
        settings(login(JANA, PASSWORD), R.id.dialog_settings_button_profile);
        ProfileActivity profile = next();
        View v = root(profile);
        // The profile shows the holder's title and name, contact details, masked card number and
        // status for the card chosen in the cards bar.
        assertEquals("Ing. Jana Nováková|+421 902 111 222|jana.novakova@example.com|**** 4821|Card status: active  ",
                texts(v, R.id.profile_name, R.id.profile_phone, R.id.profile_email, R.id.profile_cardnumber,
                        R.id.profile_card_status));
        assertColor(R.color.greenText, v, R.id.profile_card_status);
        assertEquals("€75.60", text(v, R.id.profile_balance));
        assertEquals("04A1B2C3D41001", text(v, R.id.profile_card_NFC_activation_code));

        click(profile, R.id.profile_buttonClubUp);
        // The Club UP button starts a browser view intent for the club's page.
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.plnapenazenka.sk/up-vip", browser.getDataString());

        // An active card offers deactivation as the profile's action.
        assertEquals("Deactivate card", text(v, R.id.profile_buttonAction));
        click(profile, R.id.profile_buttonAction);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_carddeactivate_text)).getText().toString()
                .startsWith("Do you want to deactivate the card **** 4821?"));
        dialog.findViewById(R.id.dialog_button_carddeactivate).performClick();
        idle();
        confirmAlert("The card has been deactivated.\n ");
        // Confirming dismisses the dialog and finishes this profile; the profile started in its
        // place shows the new status.
        assertFalse(dialog.isShowing());
        assertTrue(profile.isFinishing());
        View reloaded = root(next());
        assertEquals("Card status: deactivated  ", text(reloaded, R.id.profile_card_status));
        assertColor(R.color.redText, reloaded, R.id.profile_card_status);
        assertEquals(View.VISIBLE, visibility(reloaded, R.id.profile_card_deactivated_info2));
        // A deactivated card shows the extra information and no action button.
        assertEquals(View.GONE, visibility(reloaded, R.id.profile_buttonAction));
        assertEquals("B", app().getPersons()[0].getCards().get(0).getStatus());
        // The server blocked it too: blocking it again is refused.
        assertFalse(callApi("rest_block_card", "1001").isSuccess());
    }

    @Test
    public void flatCardIndexRunsAcrossPersons() throws Exception {
        login(JANA, PASSWORD);
        // Indexes run across all persons' cards: 1001 is 0, 1003 is 2 and 1004 is 3, the first
        // card of the second person after the first person's three; an unknown id gives 0, the
        // same as the first card.
        assertEquals(0, Utils.findCardTotalIndex(app(), 1001));
        assertEquals(2, Utils.findCardTotalIndex(app(), 1003));
        assertEquals(3, Utils.findCardTotalIndex(app(), 1004));
        assertEquals(0, Utils.findCardTotalIndex(app(), 9999));
        // Index 3 is the second person's first card; a blank title adds nothing to the name.
        ProfileActivity peter = launch(ProfileActivity.class, ProfileActivity.newIntent(app(), 3));
        assertEquals("Peter Novák", text(root(peter), R.id.profile_name));
        assertEquals("**** 3308", text(root(peter), R.id.profile_cardnumber));
    }

    @Test
    public void transactionNamesFromCodes() {
        // Each case is request code, counterpart card number or null, and the expected name; UNLD
        // with 0 reads as no counterpart, and the unlisted XFER falls back to the code itself.
        String[][] cases = {{"LOAD", null, "Card load"}, {"UNLD", null, "Unload"}, {"UNLD", "0", "Unload"},
                {"UNLD", "20417", "Transfer to card 20417"}, {"AVOI", "5", "Transfer to card 5"},
                {"TRAU", "7", "Payment"}, {"TRNA", null, "Rejected payment"},
                {"REDR", null, "Refund"}, {"ORDE", null, "Order"}, {"ORDE", "77", "Transfer from card 77"},
                {"RDNA", null, "Rejected refund"}, {"XFER", "3", "XFER"}};
        for (String[] c : cases) {
            // A null number string stands for no counterpart and is passed as a null BigDecimal.
            assertEquals(c[2], Utils.getTransactionNameFromTrCode(app().getResources(), c[0],
                    c[1] == null ? null : new BigDecimal(c[1])));
        }
    }

    @Test
    public void as400Dates() {
        // The date-time format is year-month-day-hour.minute.second.microseconds, shown as
        // day.month.year without leading zeros and with the hour and minute kept in two digits.
        assertEquals("5.1.2026", Utils.getDateFromAs400DateString("2026-01-05-07.04.09.000000"));
        assertEquals("5.1.2026, 07:04", Utils.getDateTimeFromAs400DateString("2026-01-05-07.04.09.000000"));
        // The last six digits are microseconds: they never move the minute or the day.
        assertEquals("10.12.2026, 12:18", Utils.getDateTimeFromAs400DateString("2026-12-10-12.18.36.999999"));
        assertEquals("31.12.2026", Utils.getDateFromAs400DateString("2026-12-31-23.59.59.999999"));
        // A string not in that format comes back unchanged, and an empty one stays empty.
        assertEquals("2026-12-10 12:18", Utils.getDateTimeFromAs400DateString("2026-12-10 12:18"));
        assertEquals("", Utils.getDateFromAs400DateString(""));
    }

    @Test
    public void authorisationsCacheAndPages() throws Exception {
        login(JANA, PASSWORD);
        Authorisations[] got = new Authorisations[3];
        // The list object is returned at once while its page loads, so the listener has not run
        // until the idle.
        AuthorisationsList first = AuthorisationsList.get(app(), 1001, 1, a -> got[0] = a);
        assertNull(got[0]);
        idle();
        // The first page of card 1001 has 8 transactions and the paging reports 3 pages in all.
        assertEquals(8, got[0].getTransactions().size());
        assertEquals(3, got[0].getPaging().getTotal().intValue());
        // Same card and page: answered at once from the cache.
        assertSame(first, AuthorisationsList.get(app(), 1001, 1, a -> got[1] = a));
        assertSame(got[0], got[1]);
        // The next page answers with its own transactions; lookups reach the pages before it.
        AuthorisationsList second = AuthorisationsList.get(app(), 1001, 2, a -> got[2] = a);
        idle();
        assertEquals("7341012", got[2].getTransactions().get(0).getTransactionRequest().getId());
        List<Authorisation> both = second.getTransactions();
        assertEquals(16, both.size());
        assertEquals("7341020", both.get(0).getTransactionRequest().getId());
        assertEquals("7341018",
                AuthorisationsList.findLoaded(app(), 1001, "7341018").getTransactionRequest().getId());
        // A refused load reports null.
        got[0] = new Authorisations();
        AuthorisationsList.get(app(), 9999, 1, a -> got[0] = a);
        idle();
        assertNull(got[0]);
    }
}
