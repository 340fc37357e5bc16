package sk.brirelio.appupskuser;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import io.swagger.client.model.Authorisation;
import io.swagger.client.model.Authorisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Class for the List with all authorisations for the card.
 */

public class AuthorisationsList {

    private static final String TAG = "AuthorisationsList";

    /**
     * One shared instance for the whole app; a new card or page replaces it and discards the
     * previous list, except that the next page of the same card keeps the earlier transactions.
     */
    private static AuthorisationsList sAuthorisationsList;

    private Authorisations mAuthorisations;

    private long cardId;

    private int mPage;

    /** The same card's transactions of the pages before, when this page was loaded as their next. */
    private final List<Authorisation> mEarlier = new ArrayList<Authorisation>();

    /**
     * Returns the cached list for the same card and page, else starts a new load; data arrives
     * later through the listener, not in the return value.
     */
    public static AuthorisationsList get(Context context, long cardId, int page, onTransactionsLoadedListener mOnTransactionsLoadedListener) {

        // A cache hit calls the listener at once with the stored data; a load that failed or has
        // not finished holds none, so it is asked for again.
        if (sAuthorisationsList != null && sAuthorisationsList.cardId == cardId && sAuthorisationsList.mPage == page
                && sAuthorisationsList.mAuthorisations != null) {
            if (mOnTransactionsLoadedListener != null)
                mOnTransactionsLoadedListener.onTransactionsLoaded(sAuthorisationsList.mAuthorisations);
        } else {
            // Page 0 is treated as page 1, and 1 is what gets cached, so asking for 0 later misses
            // the cache.
            if (page == 0) {
                page = 1;
            }
            AuthorisationsList previous = sAuthorisationsList;
            sAuthorisationsList = new AuthorisationsList(context, cardId, page, mOnTransactionsLoadedListener);
            sAuthorisationsList.cardId = cardId;
            sAuthorisationsList.mPage = page;
            // A next page of the same card keeps the pages before it within reach of lookups by id.
            if (previous != null && previous.cardId == cardId && previous.mPage == page - 1
                    && previous.mAuthorisations != null) {
                sAuthorisationsList.mEarlier.addAll(previous.getTransactions());
            }
        }

        return sAuthorisationsList;
    }

    private AuthorisationsList(Context appContext, long cardId, int page, onTransactionsLoadedListener mOnTransactionsLoadedListener) {
        refreshCardList(appContext, cardId, page, mOnTransactionsLoadedListener);
    }


    /**
     * Returns a copy, so changes to it do not touch the stored list; the earlier pages loaded in a
     * row come first. Throws if nothing has loaded yet.
     */
    public List<Authorisation> getTransactions() {
        List<Authorisation> authorisations = new ArrayList<Authorisation>(mEarlier);
        authorisations.addAll(mAuthorisations.getTransactions());
        return authorisations;
    }

    /**
     * Finds a transaction among the pages loaded for the card; null when the list held is for
     * another card or nothing matches.
     */
    public static Authorisation findLoaded(Context appContext, long cardId, String trId) {
        if (sAuthorisationsList == null || sAuthorisationsList.cardId != cardId) {
            return null;
        }
        return sAuthorisationsList.getTransaction(appContext, trId);
    }

    /**
     * Linear search by transaction request id over this page and the earlier ones; returns null
     * when nothing matches, and throws if the list is not loaded.
     */
    public Authorisation getTransaction(Context appContext, String trId){
        Authorisation authorisation = null;
        Iterator<Authorisation> iterator = getTransactions().iterator();
        while(iterator.hasNext()){
            authorisation = iterator.next();
            if (authorisation.getTransactionRequest().getId().equals(trId)){
                return authorisation;
            }
        }
        return null;
    }

    /**
     * Runs asynchronously; mAuthorisations stays as it was until the result arrives on the UI
     * thread.
     */
    public void refreshCardList(final Context appContext, long cardId, int page, final onTransactionsLoadedListener mOnTransactionsLoadedListener) {

        new RestServiceTask() {
            @Override
            protected void onPostExecute(RestResult result) {
                super.onPostExecute(result);
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    mAuthorisations = gson.fromJson(result.getResult(), Authorisations.class);
                } else {
                    // A failed load clears the data, so later reads of the list throw until a load
                    // succeeds.
                    mAuthorisations = null;
                    String msg = "Error getting transactions list. ";
                    if (result.getMessage() != null) {
                        msg += result.getMessage();
                    }
                    Log.d(TAG, msg);
                }
                // The listener is told in both cases; null means the load failed.
                if (mOnTransactionsLoadedListener != null)
                    mOnTransactionsLoadedListener.onTransactionsLoaded(mAuthorisations);
            }
        }.execute(Utils.getRestServiceParams(appContext, "rest_transactions",
                Arrays.asList(new KeyValuePair[]{new KeyValuePair("card_id", String.valueOf(cardId)),
                        new KeyValuePair("page", String.valueOf(page))})));
    }

    public interface onTransactionsLoadedListener {
        void onTransactionsLoaded(Authorisations authorisations);

    }
}
