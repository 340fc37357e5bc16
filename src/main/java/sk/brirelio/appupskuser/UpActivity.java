/*
 * Hosts UpFragment, returning 0 as its navigation menu item id, ignoring card changes and dropping
 * fragment interactions.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UpActivity extends BaseActivity implements
        UpFragment.OnFragmentInteractionListener {


    /**
     * Factory method to create intent for runing UpActivity
     */
    public static Intent newIntent(Context packageContext ) {
        Intent intent = new Intent(packageContext,UpActivity.class);
        return intent;
    }


    @Override
    protected Fragment createFragment() {
        // A new fragment is made on each call, with no arguments.
        return UpFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    protected void onCardChange(int position, long id) {

    }
}
