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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import io.swagger.client.model.Authorisations;
import io.swagger.client.model.Card;

import java.util.Arrays;

/**
 * The card activity.
 * 
 * Load a fragment {@link CardFragment}, {@link CardActivateFragment} ,
 * {@link NoCardFragment}
 */

public class CardActivity extends BaseActivity implements
		CardFragment.OnFragmentInteractionListener,
		CardActivateFragment.OnFragmentInteractionListener,
		NoCardFragment.OnFragmentInteractionListener {

	private BaseFragment fragment;

	private Button mButtonDialog;

	private TextView mTextDialog;
	private TextView mCardnumber;

	/**
	 * Return new Intent to this Activity
	 * 
	 * @param packageContext
	 *            application context from startActivity
	 * @param cardId
	 *            index of the actual card in the array
	 * @return new Intent to this Activity
	 */
	public static Intent newIntent(Context packageContext, int cardId) {
		Intent intent = new Intent(packageContext, CardActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers start this with an application context, not only an
		// activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// TransactionsActivity and ProfileActivity are also started with only an index; the
		// receiver must read the card_id extra under this exact key.
		intent.putExtra(EXTRA_CARD_ID, cardId);
		return intent;
	}

	@Override
	protected Fragment createFragment() {
		super.createFragment();
		// Add the CardFragment, or CardActivateFragment or NoCardFragment if
		// the card is null
		if (mCard == null) {
			fragment = NoCardFragment.newInstance();
		} else {
			// Any status other than "C" gets the plain card view; only "C" opens the activation
			// fragment. getStatus() is called without a null check, so a card with no status fails
			// here.
			if (!mCard.getStatus().equals("C")) {
				fragment = CardFragment.newInstance(actualTotalCardIndex);
			} else {
				fragment = CardActivateFragment.newInstance(actualTotalCardIndex);
			}
		}
		return fragment;
	}

	@Override
	protected int getNavigationMenuItemId() {
		return R.id.action_card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * fragment listener - showing next fragment and sending previous fragment
	 * index.
	 * 
	 * Called from {@link CardFragment} when button Transaction history is
	 * choosed.
	 * 
	 * @param actualCardIndex
	 *            actual card index to send to next fragment
	 */
	@Override
	public void onFragmentInteraction(int actualCardIndex) {
		// Stored before the async load so the callback opens transactions for the card chosen in
		// this call.
		actualTotalCardIndex = actualCardIndex;
		final ProgressDialog dialog = Utils.getProgressDialog(CardActivity.this);
		dialog.show();
		// getting trasactions for this card and showing activity
		AuthorisationsList cl = AuthorisationsList.get(CardActivity.this,
				mCard.getId(), 0, new AuthorisationsList.onTransactionsLoadedListener() {

					@Override
					public void onTransactionsLoaded(Authorisations authorisations) {
						// The callback's dialog must be dismissed before leaving, or the progress
						// dialog stays attached to this activity's window.
						dialog.dismiss();
						Intent i = TransactionsActivity.newIntent(getApplicationContext(),
								actualTotalCardIndex);
						startActivity(i);
					}
				});
		((UpApplication) getApplication()).setAuthorisationsList(cl);
	}

	/**
	 * fragment listener - showing dialog with possibility to activate card
	 * 
	 * @param card
	 *            card
	 */
	@Override
	public void onFragmentInteraction(Card card) {
		final Dialog dialog = new Dialog(this);
		// Checks the status of the passed card, but the texts and the activation request below use
		// mCard, so both must refer to the same card.
		if (card != null && card.getStatus().equals("C")) {
			// Include dialog.xml file
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_card_activate);

			// Set dialog width
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The dialog is shown before the width is applied because the window attributes take
			// effect only once the window exists; setting MATCH_PARENT earlier can be reset by the
			// default dialog size.
			dialog.show();
			dialog.getWindow().setAttributes(lp);

			// set values for dialog
			mButtonDialog = (Button) dialog
					.findViewById(R.id.dialog_button_cardactivate);
			mTextDialog = (TextView) dialog.findViewById(R.id.dialog_cardactivate_text);
			mTextDialog
					.setText(getResources().getText(R.string.dialog_cardactivate_text)
							.toString().replace("#1", "**** " + mCard.getPan4()));
			mCardnumber = (TextView) dialog
					.findViewById(R.id.dialog_cardactivate_cardnumber);
			mCardnumber.setText("**** " + mCard.getPan4());

			// sending to server action activate card
			mButtonDialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// showing progress dialog
					final ProgressDialog dialog = Utils.getProgressDialog(CardActivity.this);
					dialog.show();
					// create new task RestServiceTask
					new RestServiceTask() {
						@Override
						protected void onPostExecute(RestResult restResult) {
							super.onPostExecute(restResult);
							// hide progress dialog
							dialog.dismiss();
							if (!restResult.isSuccess()) {
								// showing alert dialog with error if the action
								// activate card send error
								AlertDialog.Builder builder = new AlertDialog.Builder(
										CardActivity.this);
								builder.setMessage(getResources().getText(
										R.string.alertdialog_error_card_activate)
										+ "\n " + restResult.getMessage());
								builder.setCancelable(false);
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
												// showing ProfileActivity
												Intent i = ProfileActivity.newIntent(
														getApplicationContext(),
														actualTotalCardIndex);
												startActivity(i);
											}
										});
								builder.show();

							} else {
								// showing alert dialog with success
								// action for activate card
								AlertDialog.Builder builder = new AlertDialog.Builder(
										CardActivity.this);
								builder.setMessage(getResources().getText(
										R.string.alertdialog_success_card_activate)
										+ "\n ");
								builder.setCancelable(false);
								builder.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
												// set status A for this card
												// (activated)
												mCard.setStatus("A");
												// showing ProfileActivity
												Intent i = ProfileActivity.newIntent(
														getApplicationContext(),
														actualTotalCardIndex);
												startActivity(i);
											}
										});
								builder.show();
							}
						}
					}.execute(Utils.getRestServiceParams(CardActivity.this,
							"rest_activate_card", Arrays.asList(new KeyValuePair(
									"card_id", mCard.getId().toString()))));
				}
			});
			// A second show() on an already-showing dialog has no further effect; it only matters
			// if the earlier show() is removed.
			dialog.show();
		}
	}

	/**
	 * change the card by a change in the spinner in the toolbar
	 * 
	 * @param position
	 *            actual card position in the spinner
	 * @param id
	 *            id of the card
	 */
	@Override
	protected void onCardChange(int position, long id) {
		// A card to activate ("C") and the other cards have fragments of their own: a switch
		// between the two kinds replaces the fragment, any other switch updates it in place.
		if (mCard.getStatus().equals("C") != fragment instanceof CardActivateFragment) {
			fragment = mCard.getStatus().equals("C") ? CardActivateFragment.newInstance(position)
					: CardFragment.newInstance(position);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, fragment).commit();
			return;
		}
		fragment.actualTotalCardIndex = position;
		fragment.setCard(mCard);

	}
}
