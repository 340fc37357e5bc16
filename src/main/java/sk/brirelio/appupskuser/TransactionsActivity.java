/*
 * Hosts the transaction list for one card and opens the detail screen for a tapped transaction.
 * createFragment must run before onCardChange, since that is where mFragment is set.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.swagger.client.model.Authorisation;

public class TransactionsActivity extends BaseActivity implements TransactionRequestFragment.OnListFragmentInteractionListener {

    private TransactionRequestFragment mFragment;



    /*
     * Construct intent for TransactionsActivity
     */
    public static Intent newIntent(Context packageContext, int cardIndex){
        Intent intent = new Intent(packageContext,TransactionsActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardIndex);
        return  intent;
    }



    @Override
    protected Fragment createFragment() {
        super.createFragment();
        mFragment = TransactionRequestFragment.newInstance(actualTotalCardIndex);

        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getNavigationMenuItemId(){
        return R.id.action_card;
    }


    @Override
    protected void onCardChange(int position, long id) {
        // The fragment gets the new index, then setCard reloads page 1 for mCard and restarts its
        // paging.
        mFragment.actualTotalCardIndex = position;
        mFragment.setCard(mCard);
    }

    @Override
    public void onListFragmentInteraction(Authorisation item) {
        // The detail screen is given the activity's own card index and the id of the tapped
        // transaction request.
        Intent i = TransactionDetailActivity.newIntent(getApplicationContext(), actualTotalCardIndex, item.getTransactionRequest().getId());
        startActivity(i);
    }
}
