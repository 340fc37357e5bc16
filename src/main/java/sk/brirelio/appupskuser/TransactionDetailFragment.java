/*
 * Displays one card transaction: merchant or transaction name, address, amount, terminal, number,
 * status, date and, for TRNA entries with codes, a reason. onCreate finds the Authorisation by id,
 * first as the card's last transaction and then among the pages AuthorisationsList has loaded.
 * onCreateView then fills the views from it once. A card change does not refresh the view: setCard
 * opens CardActivity and finishes the hosting activity.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import io.swagger.client.model.Authorisation;
import io.swagger.client.model.Card;

public class TransactionDetailFragment extends BaseFragment {

	private static final String TRANSACTION_ID = "transaction_id";

	private OnFragmentInteractionListener mListener;
	private String mTransactionId;
	private Authorisation mAuthorisation;

	private TextView mTransactionName;
	private TextView mTransactionAddress;
	private TextView mTransactionBalance;
	private TextView mTransactionDate;
	private TextView mTransactionNumber;
	private TextView	mTransactionTerminal;
	private TextView mTransactionReason;
	private TextView mTransactionStatus;
	private TableRow mReasonTableRow;

	public TransactionDetailFragment() {
	}

	/**
	 * Both values go in through putSerializable; onCreate reads the id back with getString, which
	 * works because the value is a String.
	 */
	public static TransactionDetailFragment newInstance(int card, String transactionId) {
		TransactionDetailFragment fragment = new TransactionDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CARD_ID, card);
		args.putSerializable(TRANSACTION_ID, transactionId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mTransactionId = getArguments().getString(TRANSACTION_ID);
		}

		// mCard is dereferenced here, so it must be set by now. The last transaction is matched by
		// its request id; the loaded pages are searched only when it is absent or has another id.
		if (mCard.getLastTransaction() != null && mCard.getLastTransaction().getTransactionRequest().getId().equals(mTransactionId)) {
			mAuthorisation = mCard.getLastTransaction();
		} else {
			// Searches only the pages AuthorisationsList has loaded for this card (asking it for
			// page 1 again after a later page would start a load and read its list before it
			// arrived); if no id matches, mAuthorisation stays null and the view stays empty.
			mAuthorisation = AuthorisationsList.findLoaded(getActivity(), mCard.getId(), mTransactionId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		mTransactionName = (TextView) v.findViewById(R.id.transaction_detail_name);
		mTransactionAddress = (TextView) v.findViewById(R.id.transaction_detail_address);
		mTransactionBalance = (TextView) v.findViewById(R.id.transaction_detail_balance);
		mTransactionDate = (TextView) v.findViewById(R.id.transaction_detail_date);
		mTransactionTerminal = (TextView) v.findViewById(R.id.transaction_detail_terminal);
		mTransactionNumber = (TextView) v.findViewById(R.id.transaction_detail_number);
		mTransactionStatus = (TextView) v.findViewById(R.id.transaction_detail_status);
		mReasonTableRow = (TableRow) v.findViewById(R.id.transaction_detail_reason_row);
		mTransactionReason = (TextView) v.findViewById(R.id.transaction_detail_reason);

		// With no match every view keeps its layout default.
		if (mAuthorisation != null) {
			// A merchant name that is empty after trimming, such as "  ", is replaced by a name
			// derived from the transaction code and the other holder id.
			if (mAuthorisation.getMerchant().getName().trim().length() == 0) {
				String trName = Utils.getTransactionNameFromTrCode(getResources(), mAuthorisation.getTransactionRequest().getCode(), mAuthorisation.getTransactionRequest().getOtherHolderid());
				mTransactionName.setText(trName);
			} else mTransactionName.setText(mAuthorisation.getMerchant().getName());

			// Merchant location, address and street address must all be non-null; the text reads
			// "street number, city".
			mTransactionAddress.setText(mAuthorisation.getMerchant().getLocation().getAddress().getStreetAddress().getStreetName() + " " + mAuthorisation.getMerchant().getLocation().getAddress().getStreetAddress().getStreetNo() + ", " + mAuthorisation.getMerchant().getLocation().getAddress().getCity());
			mTransactionBalance.setText(Utils.getFormattedCurrencyEUR(mAuthorisation.getTransactionRequest().getAmount()));

			// TRNA amounts are grey whatever their sign. Otherwise a negative amount is red and
			// zero or positive is green, so -5.0 shows red and 0.0 shows green.
			if (mAuthorisation.getTransactionRequest().getCode().equals("TRNA"))
				mTransactionBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.grayText));
			else {
				if (mAuthorisation.getTransactionRequest().getAmount() < 0)
					mTransactionBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.redText));
				else
					mTransactionBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.greenText));
			}

			mTransactionTerminal.setText(mAuthorisation.getTransactionRequest().getFromSourceId());
			mTransactionNumber.setText(mAuthorisation.getTransactionRequest().getId());

			// The same code-to-name conversion gives the status text set below.
			String trType = Utils.getTransactionNameFromTrCode(getResources(), mAuthorisation.getTransactionRequest().getCode(), mAuthorisation.getTransactionRequest().getOtherHolderid());

			// Set Reason for transaction rejection
			if (mAuthorisation.getTransactionRequest().getCode().equals("TRNA") && mAuthorisation.getCode() != null && mAuthorisation.getCode().size() > 0) {

				// Reached only for TRNA with a non-empty code list. In every other case the reason
				// row is made INVISIBLE, which keeps its space in the table.
				String reason = Utils.getStatusByLanguage(mAuthorisation.getCode());

				mReasonTableRow.setVisibility(View.VISIBLE);

				// An empty result falls back to the fixed "reason not known" string.
				if (!reason.isEmpty()) {
					mTransactionReason.setText(reason.trim());
				} else {
					mTransactionReason.setText(getResources().getText(R.string.transaction_detail_reason_not_know));
				}
			} else mReasonTableRow.setVisibility(View.INVISIBLE);

			mTransactionStatus.setText(trType);
			mTransactionDate.setText(Utils.getDateTimeFromAs400DateString(mAuthorisation.getTransactionRequest().getDatetime()));
		}

		return v;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_transaction_detail;
	}

	/**
	 * Forwards only while attached; mListener is null before onAttach and after onDetach.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to an activity without this interface throws at once.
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
		mListener = null;
	}

	@Override
	protected void setCard(Card card) {
		// The transaction was looked up for the previous card, so any card change leaves this
		// screen, even one to the same card.
		super.setCard(card);

		// pri zmene karty sa vratime na prehlad karty
		Intent i = CardActivity.newIntent(getContext(), actualTotalCardIndex);
		// actualTotalCardIndex was set by the activity's onCardChange just before setCard, so
		// CardActivity opens on the new card.
		startActivity(i);
		getActivity().finish();
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p/>
	 * See the Android Training lesson <a href=
	 * "http://developer.android.com/training/basics/fragments/communicating.html"
	 * >Communicating with Other Fragments</a> for more information.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called only from onButtonPressed, with the URI it was given.
		 */
		void onFragmentInteraction(Uri uri);
	}
}
