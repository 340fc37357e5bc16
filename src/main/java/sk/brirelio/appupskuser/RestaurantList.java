/*
 * Wraps one restaurant together with its distance from the user, stored in meters as the loader
 * computes it, and the search text and product id it was loaded for.
 */
package sk.brirelio.appupskuser;

import io.swagger.client.model.Restaurant;

public class RestaurantList {
    public Restaurant getRestaurant() {
        return mRestaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        mRestaurant=restaurant;
    }

    public double getDistance () { return mDistance; }

    public void setDistance (double distance) {
        mDistance =distance;
    }

    public String getDistanceKm() {
        // Divides meters by 1000 and keeps two decimals, so 1534.0 gives "1.53 km". The default
        // locale may use a comma as the decimal sign.
        return String.format("%.2f km", mDistance/1000);
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String search) {
        mSearchText = search;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    private Restaurant mRestaurant;
    private double mDistance;
    private String mSearchText;
    private String mProductId;
}
