/*
 * Hosts SearchFragment inside BaseActivity's frame. newIntent carries an optional card id and
 * stores the chosen restaurant on the application object.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SearchActivity extends BaseActivity
    implements SearchFragment.OnFragmentInteractionListener {

    protected static final String EXTRA_SEARCH_LAT = "sk.brirelio.androidupsk.search_lat";
    protected static final String EXTRA_SEARCH_LONG = "sk.brirelio.androidupsk.search_long";
    private SearchFragment mFragment;

    public static Intent newIntent(Context packageContext, Integer cardId){
        return newIntent(packageContext, cardId, null);
    }

    /**
     * packageContext must be the UpApplication instance, or the cast throws ClassCastException.
     * Passing a null restaurant clears the stored one. NEW_TASK allows starting from a
     * non-activity context.
     */
    public static Intent newIntent(Context packageContext, Integer cardId, RestaurantList restaurantList){
        Intent intent = new Intent(packageContext, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (cardId != null) {
            intent.putExtra(EXTRA_CARD_ID, cardId);
        }
        ((UpApplication)  packageContext).setRestaurantList(restaurantList);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        // The base call runs before actualTotalCardIndex is read for the new fragment.
        super.createFragment();
        mFragment = SearchFragment.newInstance(actualTotalCardIndex);
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    protected void onCardChange(int pos, long id) {
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.action_search;
    }
}
