package sk.brirelio.appupskuser;

import java.util.Comparator;

public class RestaurantDistanceComparator implements Comparator<RestaurantList>{

    @Override
    public int compare(RestaurantList lhs, RestaurantList rhs) {
        // Sorts ascending by distance; any difference orders, so the order stays consistent.
        return Double.compare(lhs.getDistance(), rhs.getDistance());
    }
}
