/*
 * Shows a card's authorisations in a RecyclerView, with a balance header in row 0 and one
 * transaction row for each later entry. The list passed in is kept by reference, not copied; the
 * owning fragment changes it through getValues and then calls notifyDataSetChanged, so index 0
 * must hold a placeholder that stands for the header. getItemViewType picks the row kind by
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the entry at the same index. Taps on a row's message area go to the listener given at
 * construction.
 */
package sk.brirelio.appupskuser;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import io.swagger.client.model.Authorisation;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Authorisation} and makes a
 * call to the specified {@link TransactionRequestFragment.OnListFragmentInteractionListener}.
 */
public class TransactionRequestRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; index 0 is never bound as a transaction, so its content is ignored.
     */
    private final List<Authorisation> mValues;
    private final TransactionRequestFragment.OnListFragmentInteractionListener mListener;
    /**
     * Shown only in the header row; changing it through setBalance does not refresh the view by
     * itself.
     */
    private double mBalance;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    public TransactionRequestRecyclerViewAdapter(List<Authorisation> items, TransactionRequestFragment.OnListFragmentInteractionListener listener, double balance) {
        mValues = items;
        mListener = listener;
        mBalance = balance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so only the two constants reach here; any other
        // value throws.
        if (viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_transactionrequest_header, parent, false);
            holder = new ViewHolderHeader(view);
        }else if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_transactionrequest, parent, false);
            holder = new ViewHolder(view);
        }else{
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

   @Override
   public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
       // A header holder only appears at position 0, so it is bound with the balance alone and
       // never reads mValues.
       if (holder instanceof ViewHolderHeader){
           final ViewHolderHeader viewHeader = (ViewHolderHeader) holder;
           viewHeader.mHeaderBalance.setText(Utils.getFormattedCurrencyEUR(mBalance));
       }else {

           final ViewHolder viewHolder = (ViewHolder) holder;
           viewHolder.mItem = mValues.get(position);
           // A name made only of spaces counts as missing, since trim leaves it with length 0.
           if (mValues.get(position).getMerchant().getName().trim().length() == 0) {
               // No merchant name: derive the name from the transaction code
               String trName = Utils.getTransactionNameFromTrCode(viewHolder.itemView.getResources(),
                                                                mValues.get(position).getTransactionRequest().getCode(),
                                        mValues.get(position).getTransactionRequest().getOtherHolderid());
               viewHolder.mTransaction_name.setText(trName);
           } else {
               viewHolder.mTransaction_name.setText(mValues.get(position).getMerchant().getName());
           }
           viewHolder.mTransaction_balance.setText(Utils.getFormattedCurrencyEUR(mValues.get(position).getTransactionRequest().getAmount().doubleValue()));
           viewHolder.mTransaction_city.setText(mValues.get(position).getMerchant().getLocation().getAddress().getCity());
           viewHolder.mTransaction_date.setText(Utils.getDateTimeFromAs400DateString(mValues.get(position).getTransactionRequest().getDatetime()));
           // The code "TRNA" takes gray before the sign is checked, so such a row is gray even
           // with a negative amount; otherwise below zero is red and zero or above is green.
           if (mValues.get(position).getTransactionRequest().getCode().equals("TRNA")) {
               viewHolder.mTransaction_balance.setTextColor(ContextCompat.getColor(viewHolder.mTransaction_balance.getContext(), R.color.grayText));
           } else if (mValues.get(position).getTransactionRequest().getAmount() < 0) {
               viewHolder.mTransaction_balance.setTextColor(ContextCompat.getColor(viewHolder.mTransaction_balance.getContext(), R.color.redText));
           } else {
               viewHolder.mTransaction_balance.setTextColor(ContextCompat.getColor(viewHolder.mTransaction_balance.getContext(), R.color.greenText));
           }


           // The listener is set again on every bind and reads mItem at tap time, so a recycled
           // holder reports the item it shows now.
           viewHolder.mTransaction_text_message.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Notify the active mListener of the interaction.
                   mListener.onListFragmentInteraction(viewHolder.mItem);
               }
           });

           // Only the final row shows the trailing space; with 5 entries (header plus 4), position
           // 4 shows it. The GONE branch is needed because a recycled holder may still be VISIBLE
           // from an earlier last row.
           if (mValues.size() - 1 == position) {
               viewHolder.mLastSpace.setVisibility(View.VISIBLE);
           }else{
               viewHolder.mLastSpace.setVisibility(View.GONE);
           }
       }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }


    /**
     * Returns the live list, not a copy; callers that add or clear must call notifyDataSetChanged
     * afterwards.
     */
    public List<Authorisation> getValues() {
        return mValues;
    }

    /**
     * The caller must notify the adapter for the header to show the new value, as the fragment's
     * setCard does.
     */
    public void setBalance(double balance){
        mBalance = balance;
    }

    private boolean isPositionHeader (int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {

        // The count includes the header placeholder, so a list holding only the placeholder shows
        // just the header, and an empty list shows no header at all.
        return mValues == null ? 0 : (mValues.size());
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView mHeaderBalance;

        public ViewHolderHeader(View view) {
            super(view);
            mHeaderBalance = (TextView) view.findViewById(R.id.headerBalance);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTransaction_name;
        public final TextView mTransaction_balance;
        public final TextView mTransaction_city;
        public final TextView mTransaction_date;
        public final LinearLayout mTransaction_text_message;
        public final Space mLastSpace;

        public Authorisation mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            mTransaction_name = (TextView) view.findViewById(R.id.card_transaction_name);
            mTransaction_balance = (TextView) view.findViewById(R.id.card_transaction_balance);
            mTransaction_city = (TextView) view.findViewById(R.id.card_transaction_city);
            mTransaction_date = (TextView) view.findViewById(R.id.card_transaction_date);
            mTransaction_text_message = (LinearLayout) view.findViewById(R.id.card_transaction_text_message);
            mLastSpace = (Space) view.findViewById(R.id.card_transaction_lastspace);
        }


        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
