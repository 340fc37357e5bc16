/*
 * Keeps a single shared cache of restaurant search results. get serves the cached list when
 * product, card and search text match. Otherwise it builds a new instance, which starts an
 * asynchronous load through RestServiceTask. When the load finishes, the JSON is turned into
 * RestaurantList items, each with its distance from the stored location. The items are sorted by
 * distance when a location exists, and the listener is then called.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

import io.swagger.client.model.Restaurant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RestaurantsList {
    /**
     * Static and shared by every caller, so each new query replaces the previous cache.
     */
    private static RestaurantsList sRestaurantsList;

    public static RestaurantsList get (Context context, String productId, long cardId, String searchText, Location location, onRestaurantsLoadedListener onRestaurantsLoadedListener) {
        // The location is not part of the cache key, so a moved user gets the old distances. A
        // null productId or searchText in the cache throws here.
        // A list still loading counts as a miss, so this listener is told by a load of its own.
        if (sRestaurantsList == null ||
                sRestaurantsList.mRestaurants == null ||
                !sRestaurantsList.mProductId.equals (productId) ||
                sRestaurantsList.mCardId != cardId ||
                !sRestaurantsList.mSearchText.equals(searchText)) {
            // The constructor starts the task before the key fields and the location are set on
            // the next lines. This works because onPostExecute runs later on the main thread,
            // after get has returned, and only then reads mLocation.
            sRestaurantsList = new RestaurantsList(context, productId, cardId, searchText, onRestaurantsLoadedListener);
            sRestaurantsList.mProductId = productId;
            sRestaurantsList.mCardId = cardId;
            sRestaurantsList.mSearchText = searchText;
            sRestaurantsList.mLocation = location;
        } else {
            if (onRestaurantsLoadedListener != null) {
                onRestaurantsLoadedListener.onRestaurantsLoaded(sRestaurantsList.mRestaurants);
            }
        }
        // On a miss, the returned instance still has a null list until the load finishes.
        return sRestaurantsList;
    }

    public interface onRestaurantsLoadedListener {
        void onRestaurantsLoaded(List<RestaurantList> restaurants);
    }

    private List<RestaurantList> mRestaurants;
    private String mProductId;
    private long mCardId;
    private String mSearchText;
    private Location mLocation;

    private RestaurantsList (Context context, String productId, long cardId, String searchText, onRestaurantsLoadedListener onRestaurantsLoadedListener) {
        refreshRestaurantsList(context, productId, cardId, searchText, onRestaurantsLoadedListener);
    }

    public void refreshRestaurantsList(Context context, String productId, long cardId, String searchText, onRestaurantsLoadedListener onRestaurantsLoadedListener) {
        new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult restResult) {
                super.onPostExecute(restResult);
                Gson gson = new Gson();

                // A failed request gives a null result, which leaves the list empty.
                Restaurant[] restaurants = gson.fromJson(restResult.getResult(), Restaurant[].class);
                mRestaurants = new ArrayList<>();
                for (Restaurant restaurant: restaurants != null ? restaurants : new Restaurant[0]) {
                    RestaurantList rl= new RestaurantList();
                    double distance= 0;
                    // Without a location, every distance is 0 and the list keeps the server's
                    // order.
                    if (mLocation != null) {
                        Location loc2 = new Location("endpoint");
                        loc2.setLatitude(restaurant.getLocation().getLatitude());
                        loc2.setLongitude(restaurant.getLocation().getLongitude());
                        // distanceTo gives meters, which RestaurantList divides by 1000 for
                        // display.
                        distance=mLocation.distanceTo(loc2);
                    }
                    rl.setRestaurant(restaurant);
                    rl.setDistance(distance);
                    rl.setSearchText(searchText);
                    rl.setProductId(productId);
                    mRestaurants.add(rl);
                }
                if (mLocation != null) {
                    Collections.sort(mRestaurants, new RestaurantDistanceComparator());
                }
                if (onRestaurantsLoadedListener !=null) {
                    onRestaurantsLoadedListener.onRestaurantsLoaded(mRestaurants);
                }
            }
        }.execute(Utils.getRestServiceParams(context,
                "rest_restaurants",
                Arrays.asList (new KeyValuePair("product_id", productId),
                        new KeyValuePair("name", searchText),
                        new KeyValuePair("card_id", String.valueOf(cardId)))));
    }

    public List<RestaurantList> getRestaurants() {
        return mRestaurants;
    }

    public void setRestaurants(List<RestaurantList> restaurants) {
        mRestaurants = restaurants;
    }
}
