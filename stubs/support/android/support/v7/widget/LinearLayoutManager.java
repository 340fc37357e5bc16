// Stand-in for the support library's LinearLayoutManager, which no registry here serves: the
// RecyclerView stand-in is a vertical framework ListView, so this one answers from that list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int VERTICAL = 1;

    RecyclerView mRecyclerView;

    public LinearLayoutManager(Context context) {
    }

    /**
     * The list is always laid out vertically from the top.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int getChildCount() {
        return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
    }

    public int getItemCount() {
        return mRecyclerView == null ? 0 : mRecyclerView.getCount();
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? -1 : mRecyclerView.getFirstVisiblePosition();
    }
}
