/*
 * Hosts the message list fragment and handles its delete requests. A tapped delete box arrives
 * here, the user confirms in a dialog, and OK sends rest_delete_message with the message's uuid.
 * On success the fragment is told to refresh; on failure nothing on screen changes.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import io.swagger.client.model.Message;

import java.util.Arrays;

public class MessagesActivity extends BaseActivity implements MessageFragment.OnListFragmentInteractionListener {

    /**
     * Kept from createFragment so the delete callback can ask this same fragment to refresh.
     */
    private MessageFragment mFragment;

    /**
     * The card index goes into the extra "sk.brirelio.androidupsk.card_id".
     */
    public static Intent newIntent(Context packageContext, int cardIndex) {
        Intent intent = new Intent(packageContext, MessagesActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardIndex);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        super.createFragment();
        // Built after super.createFragment() has run, using the inherited actualTotalCardIndex.
        mFragment = MessageFragment.newInstance(actualTotalCardIndex);
        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getNavigationMenuItemId() {
        return R.id.action_messages;
    }

    /**
     * Left empty, so switching cards does not reload the messages on this screen.
     */
    @Override
    protected void onCardChange(int position, long id) {

    }

    @Override
    public void onListFragmentInteraction(Message item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getText(R.string.message_delete_text));
        builder.setNegativeButton(getResources().getText(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Runs after the user confirms; only a successful result triggers a refresh, so a
                // failed delete leaves the list unchanged.
                RestServiceTask sendForm = new RestServiceTask() {
                    @Override
                    protected void onPostExecute(RestResult restResult) {
                        super.onPostExecute(restResult);
                        if (restResult.isSuccess()) {
                            mFragment.refreshMessages();
                        }
                    }
                };

                // The request sends only the message's uuid, taken from the item the listener
                // passed in.
                sendForm.execute(Utils.getRestServiceParams(MessagesActivity.this, "rest_delete_message", Arrays.asList(new KeyValuePair[]{new KeyValuePair("message_uuid", item.getUuid())})));
            }

        });

        builder.show();


    }
}
