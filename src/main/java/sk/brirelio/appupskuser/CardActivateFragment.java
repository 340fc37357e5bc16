package sk.brirelio.appupskuser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.swagger.client.model.Card;

/**
 * Shown for a card with status "C": the card number and a button that hands the card to the host,
 * which offers the activation.
 */
public class CardActivateFragment extends BaseFragment {

	private OnFragmentInteractionListener mListener;

	private TextView mCardnumber;

	/**
	 * The argument is the card's position index, stored under ARG_CARD_ID, not the card's id.
	 * Arguments survive recreation of the fragment.
	 */
	public static CardActivateFragment newInstance(int cardIndex) {
		CardActivateFragment fragment = new CardActivateFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_CARD_ID, cardIndex);
		fragment.setArguments(args);
		return fragment;
	}

	public CardActivateFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		mCardnumber = (TextView) v.findViewById(R.id.card_activate_cardnumber);
		Button buttonActivate = (Button) v.findViewById(R.id.card_activate_button);
		buttonActivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is null after onDetach, so a click arriving then is ignored.
				if (mListener != null) {
					mListener.onFragmentInteraction(mCard);
				}
			}
		});
		// Runs once mCardnumber exists. setCard writes to that view, so calling it before
		// onCreateView would dereference null.
		setCard(mCard);
		return v;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_card_activate;
	}

	@Override
	protected void setCard(Card card) {
		super.setCard(card);
		mCardnumber.setText("**** " + mCard.getPan4());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener. Attaching to any other host fails at
		// once.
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

	/**
	 * interface for the activation - the host shows the activation dialog for the card
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Card card);
	}
}
