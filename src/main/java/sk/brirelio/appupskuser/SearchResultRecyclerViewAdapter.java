/*
 * Turns a list of RestaurantList entries into RecyclerView rows, where position 0 is a header and
 * every later position is a restaurant card. getItemViewType picks the type from the position
 * alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * mValues. The header's clear button and a card tap both report through the shared listener: null
 * for clear, the row's entry for a card. The list is kept by reference, not copied, so its owner
 * decides when a new adapter is needed.
 */
package sk.brirelio.appupskuser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.List;

public class SearchResultRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position 0 must hold the header entry, from which only the search text is read.
     */
    private final List<RestaurantList> mValues;
    private final SearchResultFragment.OnListFragmentInteractionListener mListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public SearchResultRecyclerViewAdapter(List<RestaurantList> items, SearchResultFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // viewType comes from getItemViewType, so only the two constants arrive here; any other
        // value throws.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_searchresult_header, parent, false);
            holder = new ViewHolderHeader(view);

        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_searchresult, parent, false);
            holder = new ViewHolder(view);

        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHeader = (ViewHolderHeader)holder;

            viewHeader.mSearchText.setText(mValues.get(position).getSearchText());
            viewHeader.mSearchText.clearFocus();

            viewHeader.mClearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // Sends null, which the hosting activity treats as the clear action.
                    mListener.onListFragmentInteraction(null);
                }
            });

        } else  { //TYPE_ITEM
            final ViewHolder viewHolder = (ViewHolder)holder;

            viewHolder.mItem = mValues.get(position);
            // Every non-header entry needs a restaurant with location, address and street address
            // all non-null, or binding throws.
            viewHolder.mSearchResultName.setText(mValues.get(position).getRestaurant().getName());
            viewHolder.mSearchResultDistance.setText(mValues.get(position).getDistanceKm());
            // Builds "street number, city", for example "Main 5, Town".
            viewHolder.mSearchresultAddress.setText(
                    mValues.get(position).getRestaurant().getLocation().getAddress().getStreetAddress().getStreetName() + " " +
                    mValues.get(position).getRestaurant().getLocation().getAddress().getStreetAddress().getStreetNo() + ", " +
                    mValues.get(position).getRestaurant().getLocation().getAddress().getCity());

            viewHolder.mSearchResultSquareClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so a tap reports the entry that was at
                    // that index when the row was last bound.
                    mListener.onListFragmentInteraction(mValues.get(position));
                }
            });

            // The spacer shows only under the last row: with four entries only position 3 shows
            // it. Recycled holders get it hidden again for other positions.
            if ((mValues.size()-1) == position)
                viewHolder.mLastSpace.setVisibility(View.VISIBLE);
            else
                viewHolder.mLastSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * The header depends only on index 0, not on any field of the entry.
     */
    private boolean isPositionHeader (int position) {
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mSearchResultImage;
        public final TextView mSearchResultDistance;
        public final TextView mSearchResultName;
        public final TextView mSearchresultAddress;
        public final LinearLayout mSearchResultSquareClick;
        public final Space mLastSpace;

        /**
         * Set on each bind; the click listener reads from mValues instead.
         */
        public RestaurantList mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mSearchResultImage = (ImageView) view.findViewById(R.id.searchresult_image);
            mSearchResultDistance = (TextView) view.findViewById(R.id.searchresult_distance);
            mSearchResultName = (TextView) view.findViewById(R.id.searchresult_name);
            mSearchresultAddress = (TextView) view.findViewById(R.id.searchresult_address);
            mSearchResultSquareClick = (LinearLayout) view.findViewById(R.id.searchresult_square);
            mLastSpace = (Space) view.findViewById(R.id.searchresult_lastspace);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView mSearchText;
        public ImageButton mClearButton;

        public ViewHolderHeader(View view) {
            super(view);
            mSearchText = (TextView) view.findViewById(R.id.searchresult_header_searchtext);
            mClearButton = (ImageButton) view.findViewById(R.id.searchresult_header_buttonClear);
        }
    }
}
