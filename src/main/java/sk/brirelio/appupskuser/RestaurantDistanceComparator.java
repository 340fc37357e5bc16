package sk.brirelio.appupskuser;

import java.util.Comparator;

public class RestaurantDistanceComparator implements Comparator<RestaurantList>{

    @Override
    public int compare(RestaurantList lhs, RestaurantList rhs) {
        // Sorts ascending by distance. The difference is scaled by 100 before truncation so that
        // gaps of at least 0.01 still order correctly.
        return (int) (lhs.getDistance()*100 - rhs.getDistance()*100);
    }
}
