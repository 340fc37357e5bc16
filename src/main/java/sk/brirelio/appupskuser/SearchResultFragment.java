/*
 * Shows restaurant search results as a RecyclerView whose first row is always a header holding the
 * search text. onCreate unpacks the product id, search text and start location that newInstance
 * wrote into the arguments. It then asks RestaurantsList for matching restaurants and builds
 * mRestaurants from what is already loaded plus the header. onCreateView hands that list to a
 * SearchResultRecyclerViewAdapter. Header and row taps go to the hosting activity, which onAttach
 * requires to implement OnListFragmentInteractionListener.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// Trieda SearchResultFragment zobrazuje jeden pefitascny zoznam restauracii
public class SearchResultFragment extends BaseFragment {

    private static final String ARG_PRODUCT_ID = "product-id";
    private static final String ARG_SEARCH_TEXT = "search-text";
    private static final String ARG_LOC_LAT = "location-lat";
    private static final String ARG_LOC_LONG = "location-long";

    private String mProductId;
    private String mSearchText;
    private Location mLocation;
    private OnListFragmentInteractionListener mListener;
    private List<RestaurantList> mRestaurants;
    private RecyclerView mRecyclerView;

    /**
     * Coordinates are stored only for a non-null loc; onCreate reads missing ones as 0.0.
     */
    public static SearchResultFragment newInstance(String productId, String searchText, Location loc) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        args.putString(ARG_SEARCH_TEXT, searchText);

        if(loc != null)
        {
            args.putDouble(ARG_LOC_LAT, loc.getLatitude());
            args.putDouble(ARG_LOC_LONG, loc.getLongitude());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mProductId = getArguments().getString(ARG_PRODUCT_ID);
            mSearchText = getArguments().getString(ARG_SEARCH_TEXT);
            double lat = getArguments().getDouble(ARG_LOC_LAT, 0.0);
            double lon = getArguments().getDouble(ARG_LOC_LONG, 0.0);

            // A coordinate of exactly 0.0 counts as absent, so a point on the equator or prime
            // meridian gives a null mLocation and the query has no start point.
            if(lat != 0.0 && lon != 0.0)
            {
                mLocation = new Location("startpoint");
                mLocation.setLatitude(lat);
                mLocation.setLongitude(lon);
            }
        }

        // mCard is set by BaseFragment before this point; its id, 0 without a card, scopes the
        // restaurant query.
        long cardId = mCard != null ? mCard.getId() : 0;
        // The callback may replace the list later with a fresh copy plus header; once the view
        // exists, it gets a new adapter on that list.
        RestaurantsList rlist = RestaurantsList.get(
            getContext(), mProductId, cardId, mSearchText, mLocation,
            new RestaurantsList.onRestaurantsLoadedListener() {
                @Override
                public void onRestaurantsLoaded(List<RestaurantList> restaurants) {
                    mRestaurants = new ArrayList<RestaurantList>(restaurants);
                    // prva polozka je hlavicka s hladanym textom
                    RestaurantList rl = new RestaurantList();
                    rl.setProductId(mProductId);
                    rl.setSearchText(mSearchText);
                    // The adapter treats index 0 as the header, so the header must go at the
                    // front, never at the end.
                    mRestaurants.add(0, rl);
                    // mRecyclerView is null until onCreateView runs; if the load finishes earlier,
                    // onCreateView picks up this list through mRestaurants.
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(new SearchResultRecyclerViewAdapter(mRestaurants, mListener));
                    }
                }
            });
        // Copy before inserting so the header never goes into the list held by RestaurantsList;
        // while the list loads, only the header shows.
        mRestaurants = rlist.getRestaurants() == null ? new ArrayList<RestaurantList>()
                : new ArrayList<RestaurantList>(rlist.getRestaurants());
        // prva polozka je hlavicka s hladanym textom
        RestaurantList rl = new RestaurantList();
        rl.setProductId(mProductId);
        rl.setSearchText(mSearchText);
        // With three loaded restaurants mRestaurants holds four entries, header first, and the
        // adapter reports four rows.
        mRestaurants.add(0, rl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The layout root must be the RecyclerView itself; otherwise no adapter is attached and
        // mRecyclerView stays null, so later loads change nothing on screen.
        if (v instanceof RecyclerView) {
            Context context = v.getContext();
            RecyclerView recyclerView = (RecyclerView)v;
            mRecyclerView = recyclerView;

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new SearchResultRecyclerViewAdapter(mRestaurants, mListener));
        }

        return v;
    }

    @Override
    protected int getFragmentLayout(){
        return R.layout.fragment_searchresult_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails when the fragment attaches, because the header and the rows call mListener without
        // a null check.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Adapters built earlier keep their own reference to the listener.
        mListener = null;
    }

    /**
     * item is null for the header's clear button and is the tapped entry for a row.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(RestaurantList item);
    }
}
