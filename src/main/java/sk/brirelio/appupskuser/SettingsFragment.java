/*
 * Shows the settings layout and passes a tap on its profile button to the host activity, which
 * must implement the listener interface. The listener is taken in onAttach and dropped in
 * onDetach, so a click after detaching does nothing. newInstance stores the card index in the
 * arguments under the inherited key.
 */
package sk.brirelio.appupskuser;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Settings screen content; its button hands on to the host, which opens the profile.
 */
public class SettingsFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance(int cardIndex) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CARD_ID, cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lookup below expects the returned view to contain the profile button; otherwise
        // setOnClickListener throws.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        Button buttonProfile = (Button) v.findViewById(R.id.settings_button_profile);
        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The host receives an empty Uri that carries no data; only the call itself
                    // matters.
                    mListener.onFragmentInteraction(Uri.EMPTY);
                }
            }
        });
        return v;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at once when the host cannot take clicks, instead of silently ignoring them
            // later.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
