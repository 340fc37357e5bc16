/*
 * Hosts a SettingsFragment built for the current card index and passes a card change on to it
 * through onCardChange. Any interaction the fragment reports opens ProfileActivity for the same
 * card index, whatever URI it carries.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SettingsActivity extends BaseActivity
        implements SettingsFragment.OnFragmentInteractionListener {

    private SettingsFragment mFragment;

    public static Intent newIntent(Context packageContext, int card) {
        Intent intent = new Intent(packageContext, SettingsActivity.class);
        intent.putExtra(EXTRA_CARD_ID, card);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        super.createFragment(); //nastavene mCard
        // actualTotalCardIndex is read only after super.createFragment has run.
        mFragment = SettingsFragment.newInstance(actualTotalCardIndex);
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.action_setttings;
    }

    @Override
    protected void onCardChange(int card, long id) {
        // The index is set before setCard, as in the other activities.
        mFragment.actualTotalCardIndex = card;
        mFragment.setCard(mCard);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // The URI is ignored; only the card index is passed on.
        Intent intent = ProfileActivity.newIntent(getApplicationContext(), actualTotalCardIndex);
        startActivity(intent);
    }
}
