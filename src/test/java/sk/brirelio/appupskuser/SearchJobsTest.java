/*
 * Exercises restaurant search through the running app: the map search around the device or a
 * long-pressed point, the text search that opens a result list, the load cache those searches
 * share, distance sorting and formatting, and the info window of a restaurant handed to the search
 * screen. Tests sign in through the base class helpers, place the device with locate before
 * launching SearchActivity, and call idle after each click so loads and screen changes finish
 * before anything is asserted. Small helpers reach into the fragment held in fragment_container to
 * find the map, its info window and the result rows. Failure cases stop the API server or spoil
 * the access token and then check that nothing is shown or started.
 */
package sk.brirelio.appupskuser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import io.swagger.client.model.Product;
import io.swagger.client.model.Restaurant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchJobsTest extends AppTestBase {

    private static final String BISTRO = "9b7e4d10-2c3a-4f5e-8a6b-7c0000000001";

    /**
     * Two lookups: the screen's content fragment through the framework fragment manager, then the
     * map fragment nested among that fragment's children by the map id.
     */
    private static SupportMapFragment mapFragment(Activity search) {
        android.app.Fragment fragment = search.getFragmentManager().findFragmentById(R.id.fragment_container);
        return (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map);
    }

    /**
     * getMapAsync hands the map to a callback, and the one-element array is the slot the lambda
     * can write to. The slot is read right after the call, so a map is only returned when the
     * callback has already run by then; otherwise the result is null.
     */
    private static GoogleMap map(Activity search) {
        GoogleMap[] map = new GoogleMap[1];
        mapFragment(search).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    /** The view the map shows as the info window of its marker, or null. */
    private static View infoWindow(Activity search) {
        // The map view is expected to hold nothing but the info window that is shown, so its first
        // child is taken as that window.
        ViewGroup mapView = (ViewGroup) mapFragment(search).getView();
        return mapView.getChildCount() == 0 ? null : mapView.getChildAt(0);
    }

    /**
     * Matches titles exactly and fails the test with the missing title instead of returning null,
     * so callers can use the marker without a null check.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /**
     * One fix serves both as the device's last known location and as a search origin passed
     * straight to RestaurantsList.get.
     */
    private static Location point(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * Sets the last known GPS fix and grants fine location; the tests call this before launching
     * the search screen, so both are in place when it starts.
     */
    private static void locate(double lat, double lng) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, point(lat, lng));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The cast assumes the product spinner's items are Product objects; the name is what the tests
     * compare.
     */
    private static String product(Activity search) {
        return ((Product) ((Spinner) search.findViewById(R.id.search_spinner_products)).getSelectedItem()).getName();
    }

    /** The rows the result list has laid out: the header first, then the restaurants. */
    private static List<View> rows(Activity result) {
        // Only rows the list has already laid out are children here, so the count is header plus
        // the restaurants created so far.
        ViewGroup list = (ViewGroup) result.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Expected open-hours text: label, one space, the hours, one space, suffix, e.g. label + "
     * 07:00-20:00 " + suffix.
     */
    private static String today(String hours) {
        return app().getString(R.string.search_open_hours_label) + " " + hours + " "
                + app().getString(R.string.search_open_hours);
    }

    /**
     * Today in the default time zone as Calendar numbers it, 1 for Sunday to 7 for Saturday; the
     * tests put this number into the day field of opening_hours.
     */
    private static int dayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        return c.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void mapSearchShowsNearbyRestaurantsAndOffersTheirWebsite() throws Exception {
        login("jana.novakova@example.com", "heslo123");
        locate(48.7190, 21.2580);
        // Card 1 is the gift card: the spinner, filled from the API, starts at its product.
        SearchActivity search = launch(SearchActivity.class, SearchActivity.newIntent(app(), 1));
        assertEquals("Gift card", product(search));
        GoogleMap map = map(search);
        // Before any press the camera sits at these fixed coordinates rather than at the Kosice
        // fix set by locate, and the first marker carries the le_cheque_dejeuner title.
        assertEquals(48.164211, map.getCameraTarget().latitude, 1e-9);
        assertEquals(17.152076, map.getCameraTarget().longitude, 1e-9);
        assertEquals(app().getString(R.string.le_cheque_dejeuner), map.getMarkers().get(0).getTitle());

        ((Spinner) search.findViewById(R.id.search_spinner_products)).setSelection(0);
        idle();
        // After the selection above (index 0, the meal card) and idle, a long press on the map
        // view searches around the pressed point.
        mapFragment(search).getView().performLongClick();
        idle();
        // Meal card restaurants within reach of the pressed point; the one in Kosice is too far.
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("Bistro Pod Lipou", "Reštaurácia U Troch dubov", "Jedáleň Kvetná",
                "Pizzeria Dunajská vlna", "Potraviny Pri parku"), titles);
        // Each restaurant gets its own marker icon, checked by resource id.
        assertEquals(R.drawable.ic_action_location_blue, marker(map, "Bistro Pod Lipou").getIcon().getResourceId());
        assertEquals(R.drawable.ic_action_location_orange_blue,
                marker(map, "Reštaurácia U Troch dubov").getIcon().getResourceId());
        assertEquals(R.drawable.ic_action_location, marker(map, "Jedáleň Kvetná").getIcon().getResourceId());
        assertEquals(R.drawable.ic_action_location, marker(map, "Pizzeria Dunajská vlna").getIcon().getResourceId());

        Marker bistro = marker(map, "Bistro Pod Lipou");
        bistro.showInfoWindow();
        idle();
        assertTrue(bistro.isInfoWindowShown());
        View window = infoWindow(search);
        assertEquals("Trnavská cesta 12, Bratislava", text(window, R.id.map_marker_address));
        assertEquals("https://bistropodlipou.example.sk", text(window, R.id.map_marker_web));
        // The pressed point replaced the device's location, so distances are measured from it.
        assertEquals("0.15 km", text(window, R.id.map_marker_distance));
        assertEquals(today("07:00-20:00"), text(window, R.id.map_marker_open_hours));

        // Registers an activity for VIEW of the website address, so the package manager can
        // resolve the intent the app starts.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://bistropodlipou.example.sk"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(browser, info);
        // Clicking the info window opens a confirmation dialog; only its positive button leads to
        // the browser intent checked below.
        window.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(browser.getData(), started.getData());
    }

    @Test
    public void searchByNameListsNearestFirstAndShowsThePickedRestaurant() throws Exception {
        Activity card = login("jana.novakova@example.com", "heslo123");
        locate(48.7190, 21.2580);
        BottomNavigationView navigation = card.findViewById(R.id.navigation);
        // Matches child index to menu index, which assumes the navigation lays its children out in
        // menu order.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (navigation.getMenu().getItem(i).getItemId() == R.id.action_search) {
                navigation.getChildAt(i).performClick();
            }
        }
        idle();
        SearchActivity search = next();
        // Opened from the navigation, the search starts at the meal card product, unlike the
        // launch with card 1 in the map test.
        assertEquals("Meal card", product(search));

        // Two characters do nothing, by long press or by the button.
        type(search, R.id.search_text, "Re ");
        // A false return means the long press was not handled.
        assertFalse(search.findViewById(R.id.search_text).performLongClick());
        click(search, R.id.search_button);
        // No screen was started, so the button did nothing either.
        assertNull(shadowOf(app()).getNextStartedActivity());

        type(search, R.id.search_text, "reštaurácia");
        click(search, R.id.search_button);
        SearchResultActivity result = next();
        List<View> rows = rows(result);
        // Header row plus two restaurants.
        assertEquals(3, rows.size());
        assertEquals("reštaurácia", text(rows.get(0), R.id.searchresult_header_searchtext));
        // Nearest first: the device is in Kosice.
        assertEquals("Reštaurácia Hornád", text(rows.get(1), R.id.searchresult_name));
        assertEquals("Hlavná 50, Košice", text(rows.get(1), R.id.searchresult_address));
        assertEquals("0.15 km", text(rows.get(1), R.id.searchresult_distance));
        assertEquals("Reštaurácia U Troch dubov", text(rows.get(2), R.id.searchresult_name));

        // The header's clear button goes back to the search screen, drops the app's stored
        // restaurant list and leaves the map at its starting marker.
        rows.get(0).findViewById(R.id.searchresult_header_buttonClear).performClick();
        idle();
        SearchActivity cleared = next();
        assertNull(app().getRestaurantList());
        assertEquals(app().getString(R.string.le_cheque_dejeuner), map(cleared).getMarkers().get(0).getTitle());

        // Tapping a row's square reopens the search with its text and product kept, the camera on
        // that restaurant and its info window open.
        rows.get(1).findViewById(R.id.searchresult_square).performClick();
        idle();
        SearchActivity picked = next();
        assertEquals("reštaurácia", text(picked.getWindow().getDecorView(), R.id.search_text));
        assertEquals("Meal card", product(picked));
        Marker hornad = marker(map(picked), "Reštaurácia Hornád");
        assertTrue(hornad.isInfoWindowShown());
        assertEquals(48.7203, map(picked).getCameraTarget().latitude, 1e-9);
        assertEquals("Hlavná 50, Košice", text(infoWindow(picked), R.id.map_marker_address));
        assertEquals("0.15 km", text(infoWindow(picked), R.id.map_marker_distance));
    }

    @Test
    public void failedLoadsShowNoRestaurants() throws Exception {
        login("jana.novakova@example.com", "heslo123");
        SearchActivity search = launch(SearchActivity.class, SearchActivity.newIntent(app(), 0));
        // The server stops only after the screen has launched, so the failures hit the long press
        // and the text search alone.
        server.stop();
        try {
            mapFragment(search).getView().performLongClick();
            idle();
            assertTrue(map(search).getMarkers().isEmpty());
            type(search, R.id.search_text, "bistro");
            click(search, R.id.search_button);
            // The result screen still opens, but with the header row only.
            assertEquals(1, rows(next()).size());
        } finally {
            // Assigned back to the inherited field so it refers to a running server again, even
            // when an assertion above fails.
            server = apistub.ApiServer.start();
        }
    }

    @Test
    public void withoutProductsNothingIsSearched() throws Exception {
        login("jana.novakova@example.com", "heslo123");
        // Permission without any last known fix.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the spoiled token the screen gets no products; then neither the long press nor the
        // button searches: the map keeps its starting marker and no screen starts.
        app().getTokenResponse().setAccessToken("expired");
        SearchActivity search = launch(SearchActivity.class, SearchActivity.newIntent(app(), 0));
        mapFragment(search).getView().performLongClick();
        idle();
        type(search, R.id.search_text, "bistro");
        click(search, R.id.search_button);
        assertEquals(app().getString(R.string.le_cheque_dejeuner), map(search).getMarkers().get(0).getTitle());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void searchByNameWithoutACardAndBeforeTheResultsAreIn() throws Exception {
        // A user with no cards still searches by text, with card id 0.
        login("no.cards@example.com", "nocards1");
        SearchActivity search = launch(SearchActivity.class, SearchActivity.newIntent(app(), 0));
        type(search, R.id.search_text, "bistro");
        click(search, R.id.search_button);
        assertEquals("Bistro Pod Lipou", text(rows(next()).get(1), R.id.searchresult_name));
        // A result screen opened before its search has loaded (the app started again on it) shows
        // the restaurants when they come.
        SearchResultActivity reopened = launch(SearchResultActivity.class,
                SearchResultActivity.newIntent(app(), 0, "11", "jedáleň", null));
        assertEquals("Jedáleň Kvetná", text(rows(reopened).get(1), R.id.searchresult_name));
    }

    @Test
    public void restaurantsCacheKeysOnProductCardAndTextNotLocation() throws Exception {
        login("jana.novakova@example.com", "heslo123");
        Location bratislava = point(48.1675, 17.1440);
        // Each delivery adds one element, so the size counts the askers that got a list.
        List<List<RestaurantList>> delivered = new ArrayList<>();
        RestaurantsList.get(app(), "11", 1001, "reštaurácia", bratislava, delivered::add);
        // Asked again while the first load runs: this asker too gets the list when it comes.
        RestaurantsList first = RestaurantsList.get(app(), "11", 1001, "reštaurácia", bratislava, delivered::add);
        // Nothing arrives before the looper runs, so loads finish asynchronously.
        assertTrue(delivered.isEmpty());
        idle();
        // Both askers received the list once the load completed.
        assertEquals(2, delivered.size());
        assertEquals("Reštaurácia U Troch dubov", first.getRestaurants().get(0).getRestaurant().getName());
        // Distance measured from the Bratislava point; compared again after the Kosice request.
        double distance = first.getRestaurants().get(0).getDistance();

        // Same product, card and text from Kosice: the cached list, delivered at once, old distances.
        RestaurantsList again = RestaurantsList.get(app(), "11", 1001, "reštaurácia", point(48.7190, 21.2580), delivered::add);
        // The cached entry itself is returned.
        assertSame(first, again);
        assertEquals(3, delivered.size());
        // The list delivered is the very object the entry holds.
        assertSame(first.getRestaurants(), delivered.get(2));
        assertEquals(distance, again.getRestaurants().get(0).getDistance(), 0);

        // A different product makes a new entry; a null callback is accepted, and this product has
        // no restaurants.
        RestaurantsList otherProduct = RestaurantsList.get(app(), "12", 1001, "reštaurácia", bratislava, null);
        assertNotSame(first, otherProduct);
        idle();
        assertTrue(otherProduct.getRestaurants().isEmpty());
        // Only the card differs, yet the entry is new.
        RestaurantsList otherCard = RestaurantsList.get(app(), "12", 1002, "reštaurácia", bratislava, null);
        assertNotSame(otherProduct, otherCard);
        idle();
        // Only the text differs, yet the entry is new.
        RestaurantsList otherText = RestaurantsList.get(app(), "12", 1002, "bistro", bratislava, null);
        assertNotSame(otherCard, otherText);
        idle();
        assertEquals("Bistro Pod Lipou", otherText.getRestaurants().get(0).getRestaurant().getName());
    }

    @Test
    public void distancesSortAscendingAndReadAsKilometres() {
        List<RestaurantList> list = new ArrayList<>();
        // Metres, unsorted, with 150.0 and 150.5 reading the same after rounding.
        for (double d : new double[]{2500, 0, 150.5, 150.0}) {
            RestaurantList rl = new RestaurantList();
            rl.setDistance(d);
            list.add(rl);
        }
        Collections.sort(list, new RestaurantDistanceComparator());
        // Kilometres with two decimals: 150.5 m reads "0.15 km" and 2500 m "2.50 km".
        assertEquals(Arrays.asList("0.00 km", "0.15 km", "0.15 km", "2.50 km"),
                Arrays.asList(list.get(0).getDistanceKm(), list.get(1).getDistanceKm(),
                        list.get(2).getDistanceKm(), list.get(3).getDistanceKm()));
        // Ascending by the exact metres, so 150.0 comes before 150.5 though both read "0.15 km".
        assertEquals(150.0, list.get(1).getDistance(), 0);
        assertEquals(150.5, list.get(2).getDistance(), 0);

        Locale locale = Locale.getDefault();
        try {
            // Formatting follows the default locale: 1234 m reads "1,23 km" in Slovak; the finally
            // restores the locale for later tests.
            Locale.setDefault(new Locale("sk", "SK"));
            list.get(3).setDistance(1234);
            assertEquals("1,23 km", list.get(3).getDistanceKm());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void restoredRestaurantShowsIconAndTodaysZeroPaddedHours() throws Exception {
        login("jana.novakova@example.com", "heslo123");
        int today = dayOfWeek();
        // The next day, wrapping 7 to 1: Saturday 7 gives 1, Tuesday 3 gives 4, so it never equals
        // today.
        int otherDay = today % 7 + 1;
        // No points of sale, no websites; two entries for today, of which only the first is shown.
        Restaurant restaurant = new Gson().fromJson("{uuid:'r1',name:'Vyvarovna',"
                + "location:{latitude:48.15,longitude:17.11,address:{city:'Bratislava',street_address:{street_name:'Obchodna',street_no:'5'}}},"
                + "websites:[],contacts:[],opening_hours:["
                + "{day:" + otherDay + ",opened_from:{hour:1,minute:0},opened_to:{hour:2,minute:0}},"
                + "{day:" + today + ",opened_from:{hour:9,minute:5},opened_to:{hour:17,minute:0}},"
                + "{day:" + today + ",opened_from:{hour:18,minute:0},opened_to:{hour:22,minute:0}}]}", Restaurant.class);
        RestaurantList chosen = new RestaurantList();
        chosen.setRestaurant(restaurant);
        chosen.setDistance(1234);
        // An intent carrying a chosen RestaurantList opens the map on that restaurant alone.
        SearchActivity search = launch(SearchActivity.class, SearchActivity.newIntent(app(), 0, chosen));
        Marker marker = map(search).getMarkers().get(0);
        assertEquals(R.drawable.ic_action_location, marker.getIcon().getResourceId());
        View window = infoWindow(search);
        // Hours and minutes are zero-padded (9:05 reads "09:05"), and only the first entry for
        // today shows.
        assertEquals(today("09:05-17:00"), text(window, R.id.map_marker_open_hours));
        assertEquals(View.VISIBLE, window.findViewById(R.id.map_marker_open_hours).getVisibility());
        // With no websites the web field is invisible but keeps its space.
        assertEquals(View.INVISIBLE, window.findViewById(R.id.map_marker_web).getVisibility());
        assertEquals("1.23 km", text(window, R.id.map_marker_distance));

        // Open only on another day: no hours for today.
        Restaurant closed = new Gson().fromJson(new Gson().toJson(restaurant).replace("\"day\":" + today, "\"day\":" + otherDay), Restaurant.class);
        chosen.setRestaurant(closed);
        SearchActivity again = launch(SearchActivity.class, SearchActivity.newIntent(app(), 0, chosen));
        // No entry for today hides the hours line.
        assertEquals(View.INVISIBLE, infoWindow(again).findViewById(R.id.map_marker_open_hours).getVisibility());
    }
}
