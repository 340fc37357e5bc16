/*
 * Hosts one SearchResultFragment listing restaurants for a product id, search text and optional
 * start location, all carried in Intent extras that newIntent writes. createFragment reads the
 * extras back, rebuilds the Location and keeps the fragment in mFragment so onCardChange can pass
 * a newly chosen card to it. Taps in the list return through onListFragmentInteraction, which
 * opens SearchActivity with the tapped entry.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;

//
// Trieda SearchResultActivity zobrazuje jeden pefitascny zoznam restauracii
//
public class SearchResultActivity extends BaseActivity implements SearchResultFragment.OnListFragmentInteractionListener{

    protected static final String EXTRA_PRODUCT_ID = "sk.brirelio.androidupsk.product_id";
    protected static final String EXTRA_SEARCH_TEXT = "sk.brirelio.androidupsk.search_text";
    protected static final String EXTRA_SEARCH_LAT = "sk.brirelio.androidupsk.search_lat";
    protected static final String EXTRA_SEARCH_LONG = "sk.brirelio.androidupsk.search_long";
    private String mProductId;
    private String mSearchText;
    private SearchResultFragment mFragment;
    private Location mLocation;

    /**
     * Latitude and longitude are added only for a non-null loc; createFragment reads missing ones
     * as 0.0.
     */
    public static Intent newIntent(Context packageContext, int card, String productId, String searchText, Location loc) {
        Intent intent = new Intent(packageContext, SearchResultActivity.class);
        intent.putExtra(EXTRA_CARD_ID, card);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_SEARCH_TEXT, searchText);

        if(loc != null)
        {
            intent.putExtra(EXTRA_SEARCH_LAT, loc.getLatitude());
            intent.putExtra(EXTRA_SEARCH_LONG, loc.getLongitude());
        }

        return intent;
    }

    @Override
    protected Fragment createFragment() {
        super.createFragment(); //nastavene mCard
        mProductId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        mSearchText = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
        double lat = getIntent().getDoubleExtra(EXTRA_SEARCH_LAT, 0.0);
        double lon = getIntent().getDoubleExtra(EXTRA_SEARCH_LONG, 0.0);

        // Both coordinates must be non-zero: for lat 48.1 and lon 0.0, mLocation stays null and
        // the fragment gets no start point.
        if(lat != 0.0 && lon != 0.0)
        {
            mLocation = new Location("startpoint");
            mLocation.setLatitude(lat);
            mLocation.setLongitude(lon);
        }

        // Kept because onCardChange writes into this same fragment instance.
        mFragment = SearchResultFragment.newInstance(mProductId, mSearchText, mLocation);
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.action_search;
    }

    @Override
    protected void onCardChange(int card, long id) {
        // The index is stored before setCard so it is already in place when the fragment handles
        // the card.
        mFragment.actualTotalCardIndex = card;
        mFragment.setCard(mCard);
    }

    @Override
    public void onListFragmentInteraction(RestaurantList item) {
        // A null item comes from the clear button in the list header.
        if(item == null) {
            getFragmentManager().popBackStack();
        }

        Intent i = SearchActivity.newIntent(getApplicationContext(), actualTotalCardIndex, item);
        startActivity(i);
    }
}
