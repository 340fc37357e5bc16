/*
 * Shows one transaction in a TransactionDetailFragment; the transaction is found by an id carried
 * as an Intent extra, for the current card. createFragment reads the id back and passes it with
 * the card index to the fragment. onCardChange forwards a new card to that fragment, which then
 * leaves for the card overview.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TransactionDetailActivity extends BaseActivity
        implements TransactionDetailFragment.OnFragmentInteractionListener {

    protected static final String EXTRA_TRANSACTION_ID = "sk.brirelio.androidupsk.transaction_id";
    /**
     * Static, so one value is shared by all instances; createFragment overwrites it from its own
     * Intent before passing it on.
     */
    private static String mTransactionId;

    private TransactionDetailFragment mFragment;

    public static Intent newIntent(Context packageContext, int card, String transactionId) {
        Intent intent = new Intent(packageContext, TransactionDetailActivity.class);
        intent.putExtra(EXTRA_CARD_ID, card);
        intent.putExtra(EXTRA_TRANSACTION_ID, transactionId);
        mTransactionId = transactionId;
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        super.createFragment(); //nastavene mCard
        // Read from this activity's Intent, so the fragment gets the id this screen was started
        // with.
        mTransactionId = getIntent().getStringExtra(EXTRA_TRANSACTION_ID);
        mFragment = TransactionDetailFragment.newInstance(actualTotalCardIndex, mTransactionId);
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getNavigationMenuItemId() {
        // Reports the card menu item as this screen's navigation item.
        return R.id.action_card;
    }

    @Override
    protected void onCardChange(int card, long id) {
        mFragment.actualTotalCardIndex = card;
        mFragment.setCard(mCard);
    }

    /**
     * No action follows a fragment interaction on this screen.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
