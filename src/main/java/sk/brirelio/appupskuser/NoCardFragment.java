package sk.brirelio.appupskuser;

/**
 * Shown by CardActivity when the user has no card.
 */
public class NoCardFragment extends BaseFragment {

    /**
     * Takes no card index, unlike the other card screens, because there is no card to show.
     */
    public static NoCardFragment newInstance() {
        return new NoCardFragment();
    }

    public NoCardFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_no_card;
    }

    /**
     * The screen offers no action, so the host has nothing to answer.
     */
    public interface OnFragmentInteractionListener {
    }
}
