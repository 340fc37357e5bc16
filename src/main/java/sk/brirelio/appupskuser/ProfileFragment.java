/*
 * Shows the signed-in person and one card on a profile screen. A card index passed to newInstance
 * goes into the fragment arguments. onCreateView finds the views, wires two buttons and calls
 * setCard, which shows or hides the card details by whether a card is present and whether its
 * status is active. The action button hands the current card back to the host activity. onAttach
 * requires the host to implement the callback interface, and onDetach clears it again.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.swagger.client.model.Card;

public class ProfileFragment extends BaseFragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach. The click handler checks it for
     * null.
     */
    private OnFragmentInteractionListener mListener;
    private TextView mProfileName;
    private TextView mProfilePhone;
    private TextView mProfileEmail;
    private TextView mProfileCardnumber;
    private TextView mProfileStatus;
    private TextView mProfileBalance;
    private TextView mProfileBalanceLabel;
    private TextView mProfileDeactivatedInfo2;
    private ImageView mProfileCardactive;
    private ImageView mProfileCarddeactivated;
    private Button mButtonAction;
    private TextView mProfileActivationCodeNFC;
    private TextView mProfileActivationCodeNFCLabel;
    private Button mButtonClubUp;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The int is boxed and stored as a Serializable under ARG_CARD_ID, so the base class can read
     * it from the arguments.
     */
    public static ProfileFragment newInstance(int cardIndex) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD_ID, cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookups below assume the view built by the base class has all these ids. A missing
        // id leaves a null field, and setCard would then throw on its first setVisibility call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mProfileName = (TextView) view.findViewById(R.id.profile_name);
        mProfilePhone = (TextView) view.findViewById(R.id.profile_phone);
        mProfileEmail = (TextView) view.findViewById(R.id.profile_email);
        mProfileCardnumber = (TextView) view.findViewById(R.id.profile_cardnumber);
        mProfileStatus = (TextView) view.findViewById(R.id.profile_card_status);
        mProfileBalanceLabel = (TextView) view.findViewById(R.id.profile_balance_label);
        mProfileBalance = (TextView) view.findViewById(R.id.profile_balance);
        mProfileDeactivatedInfo2 = (TextView) view.findViewById(R.id.profile_card_deactivated_info2);
        mProfileCardactive = (ImageView) view.findViewById(R.id.profile_cardactive);
        mProfileCarddeactivated = (ImageView) view.findViewById(R.id.profile_carddeactivated);
        mProfileActivationCodeNFCLabel = (TextView) view.findViewById(R.id.profile_card_NFC_activation_code_label);
        mProfileActivationCodeNFC = (TextView) view.findViewById(R.id.profile_card_NFC_activation_code);

        mButtonAction = (Button) view.findViewById(R.id.profile_buttonAction);

        mButtonAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads mCard when the click happens, not when the listener is made, so it always
                // passes the card currently shown. A click after detach does nothing.
                if (mListener != null) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onFragmentInteraction(mCard);
                }
            }
        });

        mButtonClubUp = (Button) view.findViewById(R.id.profile_buttonClubUp);
        mButtonClubUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               String url = "https://www.plnapenazenka.sk/up-vip";
                // Opens a fixed web page in whatever app handles ACTION_VIEW. If no app can handle
                // it, startActivity throws ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });


        // Must run after every view field is assigned, because setCard changes those views right
        // away.
        setCard(mCard);
        return view;
    }


    @Override
    protected void setCard(Card card) {
        super.setCard(card);
        // Branches on the field mCard after the base call, not on the argument. With no card,
        // every part of the profile is hidden, including the name and contacts.
        if (mCard == null) {
            mProfileCardnumber.setVisibility(View.GONE);
            mProfileStatus.setVisibility(View.GONE);
            mProfileBalanceLabel.setVisibility(View.GONE);
            mProfileBalance.setVisibility(View.GONE);
            mProfileDeactivatedInfo2.setVisibility(View.GONE);
            mProfileCardactive.setVisibility(View.GONE);
            mProfileCarddeactivated.setVisibility(View.GONE);
            mButtonAction.setVisibility(View.GONE);
            mProfileName.setVisibility(View.GONE);
            mProfilePhone.setVisibility(View.GONE);
            mProfileEmail.setVisibility(View.GONE);
            mProfileActivationCodeNFCLabel.setVisibility(View.GONE);
            mProfileActivationCodeNFC.setVisibility(View.GONE);
        } else {
            mProfileCardnumber.setVisibility(View.VISIBLE);
            mProfileStatus.setVisibility(View.VISIBLE);
            mProfileBalanceLabel.setVisibility(View.VISIBLE);
            mProfileBalance.setVisibility(View.VISIBLE);
            // Both card images and the deactivated note are made visible here, then the status
            // branch below hides the ones that do not apply.
            mProfileDeactivatedInfo2.setVisibility(View.VISIBLE);
            mProfileCardactive.setVisibility(View.VISIBLE);
            mProfileCarddeactivated.setVisibility(View.VISIBLE);
            mButtonAction.setVisibility(View.VISIBLE);
            mProfileActivationCodeNFCLabel.setVisibility(View.VISIBLE);
            mProfileActivationCodeNFC.setVisibility(View.VISIBLE);

            String name="";
            // The title is added only when it is non-blank. Title T, first name F and last name L
            // give "T F L", and no title gives "F L". A null first or last name is printed as the
            // text "null".
            if (mPerson.getTitle() !=null && mPerson.getTitle().trim().length()>0) {
                name = name + mPerson.getTitle() + " ";
            }
            name= name + mPerson.getFirstName() + " " + mPerson.getLastName();

            mProfileName.setText(name);

            // Only the first phone is shown, and an empty list hides the phone view.
            // getContactInfos must not return null here.
            if (mPerson.getContactInfos().getPhones().size()>0) {
                mProfilePhone.setText(mPerson.getContactInfos().getPhones().get(0).getPhone());
            } else {
                mProfilePhone.setVisibility(View.GONE);
            }
            mProfileEmail.setText(mPerson.getContactInfos().getEmail());
            // Shows only the last four digits. A pan4 of "1234" is shown as "**** 1234".
            mProfileCardnumber.setText("**** " + mCard.getPan4());

            String cardStatus_text;

            // Only the exact status "A" counts as active. Any other value, such as "a" or "D",
            // takes the deactivated branch, and a null status throws.
            if (!mCard.getStatus().equals("A")) {
                mProfileDeactivatedInfo2.setVisibility(View.VISIBLE);
                mProfileCardactive.setVisibility(View.GONE);
                mProfileCarddeactivated.setVisibility(View.VISIBLE);
                cardStatus_text = getResources().getText(R.string.profile_card_status_deactivated).toString();
                mProfileStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.redText));
                mProfileBalanceLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.grayText));
                mProfileBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.grayText));
            } else {
                mProfileDeactivatedInfo2.setVisibility(View.GONE);
                mProfileStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.greenText));
                mProfileCardactive.setVisibility(View.VISIBLE);
                mProfileCarddeactivated.setVisibility(View.GONE);
                cardStatus_text = getResources().getText(R.string.profile_card_status_active).toString();
                mProfileBalanceLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mProfileBalance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            // Replaces the "#1" placeholder in the status template with the active or deactivated
            // word, then adds two trailing spaces.
            mProfileStatus.setText(getResources().getText(R.string.profile_card_status).toString().replace("#1", cardStatus_text) + "  ");
            // The balance is turned into a double before it is formatted as euros.
            mProfileBalance.setText(Utils.getFormattedCurrencyEUR(mCard.getBalance().getBalance().doubleValue()));

            mProfileActivationCodeNFC.setText(mCard.getNfcCode());

            // The action button is shown only for active cards, and then it reads "deactivate".
            // Its click passes the card to the host.
            if (mCard.getStatus().equals("A")) {
                mButtonAction.setVisibility(View.VISIBLE);
                mButtonAction.setText(getResources().getText(R.string.profile_button_deactivate));
            } else {
                mButtonAction.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface. Otherwise attaching fails at once with a
        // RuntimeException.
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
        // Clearing the listener stops later clicks from reaching an activity that is no longer
        // attached.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Card card);
    }
}
