// Stand-in for the support library's RecyclerView, which no registry here serves: a framework
// ListView does the work, with the RecyclerView adapter, view types and view holders bridged to a
// ListAdapter and its scroll callbacks handed to the RecyclerView scroll listeners.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {

    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private int mLastFirstVisible;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // A null adapter throws here, while RecyclerView accepts null to remove its adapter.
        super.setAdapter(adapter.mBridge);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        // This only links the manager for its position queries, whereas RecyclerView also lays out
        // its children through it.
        layoutManager.mRecyclerView = this;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // dy is counted in rows here, not in pixels.
                int dy = firstVisibleItem - mLastFirstVisible;
                mLastFirstVisible = firstVisibleItem;
                for (OnScrollListener scrollListener : new ArrayList<>(mScrollListeners)) {
                    // Here dx is always 0 and a scroll within one row gives dy 0, whereas
                    // RecyclerView reports both in pixels.
                    scrollListener.onScrolled(RecyclerView.this, 0, dy);
                }
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final BaseAdapter mBridge = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int viewType = Adapter.this.getItemViewType(position);
                VH holder = convertView == null ? null : (VH) convertView.getTag();
                // A recycled row is reused only for a row of the same view type.
                if (holder == null || holder.mItemViewType != viewType) {
                    holder = onCreateViewHolder(parent, viewType);
                    holder.mItemViewType = viewType;
                    holder.itemView.setTag(holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            mBridge.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
