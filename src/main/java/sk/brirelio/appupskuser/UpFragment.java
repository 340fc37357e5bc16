/*
 * Inflates the fragment_up layout as this fragment's view; newInstance only calls the empty public
 * constructor, which the fragment manager also uses when it recreates the fragment.
 */
package sk.brirelio.appupskuser;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The fragment shown by UpActivity.
 */
public class UpFragment extends Fragment {

    public UpFragment() {
        // Required empty public constructor
    }

    public static UpFragment newInstance() {
        return new UpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_up, container, false);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
