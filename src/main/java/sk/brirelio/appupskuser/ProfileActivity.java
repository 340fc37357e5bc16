/*
 * Hosts ProfileFragment for a card and, when the fragment asks, walks the user through
 * deactivating the current card. The flow is a confirmation dialog, then an indeterminate progress
 * dialog while rest_block_card is sent with the card id, then a non-cancelable result dialog. OK
 * on that dialog restarts this screen for the same card index. When the base activity switches
 * cards, the new index and card are pushed into the fragment.
 */
package sk.brirelio.appupskuser;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import io.swagger.client.model.Card;

import java.util.Arrays;

public class ProfileActivity extends BaseActivity implements ProfileFragment.OnFragmentInteractionListener {

    /**
     * Kept from createFragment so onCardChange can update this same fragment.
     */
    private ProfileFragment mFragment;
    /**
     * Views of the deactivation dialog, looked up again each time that dialog is built.
     */
    private Button mButtonDialog;
    private TextView mTextDialog;

    public static Intent newIntent(Context packageContext, int cardIndex) {
        Intent intent = new Intent(packageContext, ProfileActivity.class);
        intent.putExtra(EXTRA_CARD_ID, cardIndex);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        super.createFragment();
        mFragment = ProfileFragment.newInstance(actualTotalCardIndex);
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
    protected void onCardChange(int position, long id) {
        // The fragment gets the index first and then the card object, both as this activity
        // currently holds them.
        mFragment.refreshCard(actualTotalCardIndex);
        mFragment.setCard(mCard);
    }

    @Override
    public void onFragmentInteraction(final Card card) {

        final Dialog dialog = new Dialog(this);
        // Only a card with status "A" gets the dialog; for any other status the call does nothing.
        // The passed card decides this, while the text and the request below use mCard.
        if (card.getStatus().equals("A")) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_card_deactivate);
            mButtonDialog = (Button) dialog.findViewById(R.id.dialog_button_carddeactivate);
            mTextDialog = (TextView) dialog.findViewById(R.id.dialog_carddeactivate_text);
            // The "#1" token in the localized text is replaced with the masked last digits; a pan4
            // of 1234 yields "**** 1234".
            mTextDialog.setText(getResources().getText(R.string.dialog_carddeactivate_text).toString().replace("#1", "**** " + mCard.getPan4()));

            mButtonDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation closes; the progress dialog below takes its place.
                    dialog.dismiss();
                    // This local dialog shadows the outer one, so from here on "dialog" means the
                    // progress dialog, which onPostExecute dismisses.
                    final ProgressDialog dialog = ProgressDialog.show(ProfileActivity.this, getResources().getText(R.string.progress_title_deactivate), getResources().getText(R.string.progress_info), true);

                    RestServiceTask sendForm = new RestServiceTask() {
                        @Override
                        protected void onPostExecute(RestResult restResult) {
                            super.onPostExecute(restResult);

                            // Dismissed before either result dialog is built, so the spinner never
                            // stays up behind it.
                            dialog.dismiss();

                            if (!restResult.isSuccess()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                                // The server's message is appended after a line break so the user
                                // sees why blocking failed.
                                builder.setMessage(getResources().getText(R.string.alertdialog_error_card_deactivate)+"\n "+restResult.getMessage());
                                // Not cancelable, so OK is the only way out, and OK restarts the
                                // screen.
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Both outcomes restart this activity for the same card
                                        // index, so the screen reloads in place of this one.
                                        Intent i = newIntent(getApplicationContext(), actualTotalCardIndex);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                                builder.show();
                            } else {
                                // Updates the in-memory card right away, so code reading mCard
                                // before the restart already sees status "B".
                                mCard.setStatus("B");
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                                builder.setMessage(getResources().getText(R.string.alertdialog_success_card_deactivate)+"\n ");
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent i = newIntent(getApplicationContext(), actualTotalCardIndex);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                                builder.show();
                            }
                        }
                    };

                    // The request carries only the card id, as a string, taken from mCard.
                    sendForm.execute(Utils.getRestServiceParams(ProfileActivity.this, "rest_block_card", Arrays.asList(new KeyValuePair[]{new KeyValuePair("card_id", mCard.getId().toString())})));

                }
            });

            dialog.show();
        }
    }
}
