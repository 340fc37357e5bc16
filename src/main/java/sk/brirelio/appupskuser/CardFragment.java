package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import io.swagger.client.model.Card;
import io.swagger.client.model.Person;

/**
 * Card fragment showing informations about card balance and last transaction
 */

public class CardFragment extends BaseFragment {

	private static final String TAG = "CardFragment";
	// interaction listener for the fragment
	private OnFragmentInteractionListener mListener;
	// card balance
	private TextView mBalance;
	private TextView mBalance1;
	private TextView mBalance1_date;
	private TextView mBalance2;
	private TextView mBalance2_date;
	private LinearLayout mBalance1_layout;
	private LinearLayout mBalance2_layout;
	// last transaction info
	private TextView mTransaction_name;
	private TextView mTransaction_balance;
	private TextView mTransaction_city;
	private TextView mTransaction_date;
	private LinearLayout mTextMessage;
	private LinearLayout mTextMessageBox;
	// transaction go to next button
	private Button mButtonShowNextTransactions;
	// gdf tag
	private TextView mGdf;

	private TextView mNoTransactions;

	/**
	 * Method to create A new instance of Fragment. The input parameter is
	 * cardIndex
	 * 
	 * @param cardIndex
	 *            Card index and parent activity
	 * @return A new instance of Fragment.
	 */
	public static CardFragment newInstance(int cardIndex) {
		CardFragment fragment = new CardFragment();
		Bundle args = new Bundle();
		// The index is stored as a Serializable Integer under "card_id"; BaseFragment must read it
		// with the same key.
		args.putSerializable(ARG_CARD_ID, cardIndex);
		fragment.setArguments(args);
		return fragment;
	}

	public CardFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = super.onCreateView(inflater, container, savedInstanceState);

		mBalance = (TextView) v.findViewById(R.id.card_balance);
		mBalance1 = (TextView) v.findViewById(R.id.card_balance1);
		mBalance1_date = (TextView) v.findViewById(R.id.card_balance1_date);
		mBalance2 = (TextView) v.findViewById(R.id.card_balance2);
		mBalance2_date = (TextView) v.findViewById(R.id.card_balance2_date);
		mTransaction_name = (TextView) v.findViewById(R.id.card_transaction_name);
		mTransaction_balance = (TextView) v.findViewById(R.id.card_transaction_balance);
		mTransaction_city = (TextView) v.findViewById(R.id.card_transaction_city);
		mTransaction_date = (TextView) v.findViewById(R.id.card_transaction_date);
		mButtonShowNextTransactions = (Button) v
				.findViewById(R.id.card_button_show_next_transactions);
		mNoTransactions = (TextView) v.findViewById(R.id.card_no_transactions);
		mGdf = (TextView) v.findViewById(R.id.card_gdf_title);
		mBalance1_layout = (LinearLayout) v.findViewById(R.id.balance1_layout);
		mBalance2_layout = (LinearLayout) v.findViewById(R.id.balance2_layout);

		mTextMessage = (LinearLayout) v.findViewById(R.id.text_message);
		mTextMessageBox = (LinearLayout) v.findViewById(R.id.text_message_box);
		mTextMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show transaction detail activity
				if (mCard.getLastTransaction() != null) {
					Intent i = TransactionDetailActivity.newIntent(getActivity()
							.getApplicationContext(), actualTotalCardIndex, mCard
							.getLastTransaction().getTransactionRequest().getId());
					startActivity(i);
				}
			}
		});
		// Set card for this fragment and fill data in ui from it
		setCard(mCard);

		mButtonShowNextTransactions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show new transaction activity with list of transactions (show
				// from listener)
				if (mListener != null) {
					mListener.onFragmentInteraction(actualTotalCardIndex);
				}
			}
		});

		// reload the card data from the server on long click
		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				// The progress dialog is dismissed before the result is checked, so it also closes
				// on failure.
				final ProgressDialog dialog = getProgressDialog();
				dialog.show();
				new RestServiceTask() {
					@Override
					protected void onPostExecute(RestResult restResult) {
						super.onPostExecute(restResult);
						dialog.dismiss();
						if (restResult.isSuccess()) {
							try {
								Gson gson = new Gson();
								Person[] persons = gson.fromJson(restResult.getResult(),
										Person[].class);
								((UpApplication) getContext().getApplicationContext())
										.setPersons(persons);
								// The persons array is replaced first so findCard resolves the
								// same index against the fresh data before the UI is redrawn.
								findCard(actualTotalCardIndex);
								setCard(mCard);

							} catch (Exception e) {
								// Parse errors are only logged; the previous card data stays on
								// screen.
								Log.d(TAG, "Exception: " + e.getLocalizedMessage());
							}
						}
					}
				}.execute(Utils.getRestServiceParams(getContext(), "rest_holders"));
				// Returning true consumes the long click so no normal click fires afterwards.
				return true;
			}
		});

		return v;
	}

	/**
	 * layout for fragment (fragment_card.xml)
	 */

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_card;
	}

	/**
	 * set card(checked) or null and fill data in ui form from user card
	 * 
	 * @param card
	 *            user card or null
	 */
	@Override
	protected void setCard(Card card) {
		super.setCard(card);
		// Set here, not only when the view is built, so a card chosen in the spinner shows its own
		// tag. getGdf() is unboxed to boolean here, so a null value throws.
		if (mCard != null && mCard.getGdf()) {
			mGdf.setVisibility(View.VISIBLE);
		} else {
			mGdf.setVisibility(View.INVISIBLE);
		}
		// Every voucher view is hidden first so a card with no vouchers shows none left over from
		// a previously shown card.
		mBalance1.setVisibility(View.GONE);
		mBalance1_date.setVisibility(View.GONE);
		mBalance2.setVisibility(View.GONE);
		mBalance2_date.setVisibility(View.GONE);
		mBalance1_layout.setVisibility(View.GONE);
		mBalance2_layout.setVisibility(View.GONE);
		if (mCard == null) {
			mTextMessageBox.setVisibility(View.GONE);
			mButtonShowNextTransactions.setVisibility(View.GONE);
			mNoTransactions.setVisibility(View.VISIBLE);
		} else {
			if (mCard.getBalance() != null && mCard.getBalance().getBalance() != null) {
				mBalance.setText(Utils.getFormattedCurrencyEUR(mCard.getBalance()
						.getBalance()));

			}

			// One voucher shows only its expiry date; two or more show amount and date for the
			// first two. Vouchers beyond the second are not shown, nor any without a balance.
			if (mCard.getBalance() != null && mCard.getBalance().getVouchers().size() == 1) {
				mBalance1.setVisibility(View.GONE);
				mBalance2.setVisibility(View.GONE);
				mBalance2_date.setVisibility(View.GONE);
				mBalance2_layout.setVisibility(View.GONE);
				mBalance1_layout.setVisibility(View.VISIBLE);
				mBalance1_date.setVisibility(View.VISIBLE);
				mBalance1_date.setText(mCard.getBalance().getVouchers().get(0)
						.getExpiryDate().toString());
			} else {
				if (mCard.getBalance() != null && mCard.getBalance().getVouchers().size() > 1) {
					mBalance1.setVisibility(View.VISIBLE);
					mBalance2.setVisibility(View.VISIBLE);
					mBalance1_date.setVisibility(View.VISIBLE);
					mBalance2_date.setVisibility(View.VISIBLE);
					mBalance1_layout.setVisibility(View.VISIBLE);
					mBalance2_layout.setVisibility(View.VISIBLE);
					mBalance1.setText(Utils.getFormattedCurrencyEUR(mCard.getBalance()
							.getVouchers().get(0).getAmount()));
					mBalance1_date.setText(mCard.getBalance().getVouchers().get(0)
							.getExpiryDate().toString());
					mBalance2.setText(Utils.getFormattedCurrencyEUR(mCard.getBalance()
							.getVouchers().get(1).getAmount()));
					mBalance2_date.setText(mCard.getBalance().getVouchers().get(1)
							.getExpiryDate().toString());
				}
			}

			if (mCard.getLastTransaction() != null) {
				mTextMessageBox.setVisibility(View.VISIBLE);
				mButtonShowNextTransactions.setVisibility(View.VISIBLE);
				mNoTransactions.setVisibility(View.GONE);
				// An empty or blank merchant name falls back to a label derived from the
				// transaction code and the other holder id.
				if (mCard.getLastTransaction().getMerchant().getName().trim().length() == 0) {
					String trName = Utils.getTransactionNameFromTrCode(getResources(),
							mCard.getLastTransaction().getTransactionRequest().getCode(),
							mCard.getLastTransaction().getTransactionRequest()
									.getOtherHolderid());

					mTransaction_name.setText(trName);
				} else {
					mTransaction_name.setText(mCard.getLastTransaction().getMerchant()
							.getName());
				}
				mTransaction_city.setText(mCard.getLastTransaction().getMerchant()
						.getLocation().getAddress().getCity());
				mTransaction_balance.setText(Utils.getFormattedCurrencyEUR(mCard
						.getLastTransaction().getTransactionRequest().getAmount()));

				mTransaction_date.setText(Utils.getDateTimeFromAs400DateString(mCard
						.getLastTransaction().getTransactionRequest().getDatetime()));

				// "TRNA" transactions are gray whatever the sign; otherwise a negative amount is
				// red and zero or positive is green, e.g. -5 is red and 0 is green.
				if (mCard.getLastTransaction().getTransactionRequest().getCode()
						.equals("TRNA")) {
					mTransaction_balance.setTextColor(ContextCompat.getColor(getContext(),
							R.color.grayText));
				} else {
					if (mCard.getLastTransaction().getTransactionRequest().getAmount() < 0) {
						mTransaction_balance.setTextColor(ContextCompat.getColor(
								getContext(), R.color.redText));
					} else {
						mTransaction_balance.setTextColor(ContextCompat.getColor(
								getContext(), R.color.greenText));
					}

				}
			} else {
				mTextMessageBox.setVisibility(View.GONE);
				mButtonShowNextTransactions.setVisibility(View.GONE);
				mNoTransactions.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener; attaching to any other activity fails at
		// once instead of at the first click.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a late click after detach calls no listener; the click handler checks for
		// null.
		mListener = null;
	}

	/**
	 * interface for next activity - showing new transaction activity with list
	 * of transactions
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(int actualCardIndex);
	}
}
