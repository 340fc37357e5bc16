package sk.brirelio.appupskuser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.swagger.client.model.Authorisation;
import io.swagger.client.model.Authorisations;
import io.swagger.client.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link
 * OnListFragmentInteractionListener} interface.
 */
public class TransactionRequestFragment extends BaseFragment {

    private OnListFragmentInteractionListener mListener;
    private TransactionRequestRecyclerViewAdapter mAdapter;
    private List<Authorisation> mTransactions;
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int totalPages = 1;
    private int currentPage = PAGE_START;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransactionRequestFragment() {
    }

    @SuppressWarnings("unused")
    public static TransactionRequestFragment newInstance(int cardIndex) {
        TransactionRequestFragment fragment = new TransactionRequestFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CARD_ID, cardIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLoading = true;
        // The first page is requested as page 1 even though PAGE_START is 0; the result fills
        // mTransactions and totalPages, and the adapter built in onCreateView holds that same list
        // reference, or gets the rows when the load ends later.
        AuthorisationsList.get(getActivity(),mCard.getId(),
                1,
                new AuthorisationsList.onTransactionsLoadedListener() {
                    @Override
                    public void onTransactionsLoaded(Authorisations authorisations) {
                        if(authorisations != null) {
                            // A fresh list is built so the blank Authorisation can be inserted at
                            // index 0, where the adapter always draws the balance header.
                            mTransactions = new ArrayList<>(authorisations.getTransactions());
                            // Placeholder item for the header row
                            mTransactions.add(0, new Authorisation());
                            totalPages = authorisations.getPaging().getTotal();
                            // A load that ends after the view was built hands the rows to the
                            // adapter's list.
                            if (mAdapter != null) {
                                mAdapter.getValues().addAll(mTransactions);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // currentPage is set to 1 even when the response is null, so a failed
                        // first load still counts as page 1.
                        currentPage = 1;
                        isLoading = false;
                    }
                });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager layoutManager =  new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // The adapter keeps a reference to mTransactions rather than a copy; if the first load
            // has not finished yet, it gets an empty list that the load fills.
            mAdapter = new TransactionRequestRecyclerViewAdapter(mTransactions != null ? mTransactions
                    : new ArrayList<Authorisation>(), mListener, mCard.getBalance().getBalance());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(layoutManager);
            // The scroll listener calls loadMoreItems only while isLoading and isLastPage are
            // false, and both are set here as requests start and finish.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                protected void loadMoreItems() {
                    // isLoading is set before the page check, so once currentPage reaches
                    // totalPages it stays true and no further loads are triggered.
                    isLoading = true;
                    if(currentPage < totalPages) {
                            currentPage += 1;
                             loadNextPage();
                         }

                }

                @Override
                public int getTotalPageCount() {
                    return totalPages;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });
        }
        return view;
    }

    private void loadFirstPage() {

    }

    private void loadNextPage() {

        final ProgressDialog dialog = Utils.getProgressDialog(getActivity());
        dialog.show();
        AuthorisationsList.get(getActivity(), mCard.getId(),
                currentPage,
                new AuthorisationsList.onTransactionsLoadedListener() {
                    @Override
                    public void onTransactionsLoaded(Authorisations authorisations) {
                        dialog.dismiss();
                        if (authorisations != null) {
                            // totalPages is taken from the paging total of each response; before
                            // the first reply it stays at its initial value of 1.
                            totalPages = authorisations.getPaging().getTotal();
                            mAdapter.getValues().addAll(authorisations.getTransactions());
                            mAdapter.notifyDataSetChanged();
                        }
                        isLoading = false;
                    }
                });

        // This check runs before the request returns, so it compares against the totalPages from
        // an earlier response.
        if (currentPage == totalPages) isLastPage = true;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_transactionrequest_list;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Fails fast at attach time, so later clicks can call mListener without a null check.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void setCard(Card card) {
        super.setCard(card);
        isLoading = true;
        final ProgressDialog progressDialog = getProgressDialog();
        progressDialog.show();
        AuthorisationsList.get(getActivity(),mCard.getId(),
                1,
                new AuthorisationsList.onTransactionsLoadedListener() {
                    @Override
                    public void onTransactionsLoaded(Authorisations authorisations) {
                        progressDialog.dismiss();
                        // With no adapter yet, the response is dropped, but the paging state is
                        // still reset below.
                        if(mAdapter != null) {
                            // Clearing before the null check means a failed reload leaves an empty
                            // list, including no header row.
                            mAdapter.getValues().clear();
                            if(authorisations != null) {
                                // mTransactions now points to a new list that is separate from the
                                // adapter's list; later pages are added to the adapter's list.
                                mTransactions = new ArrayList<>(authorisations.getTransactions());
                                mTransactions.add(0, new Authorisation());
                                mAdapter.getValues().addAll(mTransactions);
                                mAdapter.setBalance(mCard.getBalance().getBalance());
                                mAdapter.notifyDataSetChanged();
                                totalPages = authorisations.getPaging().getTotal();
                            }
                        }
                        // The new card's paging starts over, also after the last page of the
                        // card shown before.
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                    }
                });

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
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Authorisation item);
    }
}
