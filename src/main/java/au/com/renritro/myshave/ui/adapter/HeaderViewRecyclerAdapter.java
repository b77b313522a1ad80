/*
 * Wraps another RecyclerView adapter and lays out header views before its items and footer views
 * after them. Positions run headers first, then wrapped items shifted by the header count, then
 * footers. getItemViewType encodes which section a row is in. onCreateViewHolder decodes that
 * value and either wraps a stored header or footer view or asks the wrapped adapter, with its own
 * type restored. Whole-data changes in the wrapped adapter are forwarded through an observer.
 */
package au.com.renritro.myshave.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Registered on the wrapped adapter; only onChanged is overridden, so range notifications from
     * it do not reach this adapter.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            HeaderViewRecyclerAdapter.this.notifyDataSetChanged();
        }
    };

    private List<View> headerViews = new ArrayList<View>();
    private List<View> footerViews = new ArrayList<View>();
    /**
     * Maps each wrapped adapter class to the base added to its view types; entries are never
     * removed.
     */
    private Map<Class, Integer> viewTypeOffsets = new HashMap<Class, Integer>();

    private RecyclerView.Adapter wrappedAdapter;

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        setWrappedAdapter(adapter);
    }

    // Header view types start at Integer.MIN_VALUE, footer view types at Integer.MIN_VALUE + 10.
    @Override
    public int getItemViewType(int position) {
        int result;
        int numHeaders = getHeaderCount();
        // With 2 headers, 3 wrapped items and a base of Integer.MIN_VALUE + 20: position 1 gives
        // MIN_VALUE + 1, position 3 gives wrapped item 1's type plus the base, and position 5 is
        // footer 0 with MIN_VALUE + 10. Up to ten headers keep their types below the footer range,
        // and wrapped types from 0 to 99 stay inside the class's block.
        if (position < numHeaders) {
            result = position + Integer.MIN_VALUE;
        } else {
            int adapterPosition = position - numHeaders;
            int numAdapterItems = wrappedAdapter.getItemCount();
            if (adapterPosition < numAdapterItems) {
                int typeOffset = getAdapterTypeOffset();
                result = wrappedAdapter.getItemViewType(adapterPosition) + typeOffset;
            } else {
                final int footerPosition = position - numHeaders - numAdapterItems;
                result = footerPosition + Integer.MIN_VALUE + 10;
            }
        }
        return result;
    }

    //create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Headers are tested first. With 2 headers, types MIN_VALUE and MIN_VALUE + 1 are headers,
        // and types from MIN_VALUE + 10 up to the footer count are footers. Anything else is a
        // wrapped type and has the base subtracted back off.
        if (viewType < (Integer.MIN_VALUE + getHeaderCount())) {
            final int headerIndex = viewType - Integer.MIN_VALUE;
            viewHolder = new StaticViewHolder(headerViews.get(headerIndex));
        } else if (viewType < (Integer.MIN_VALUE + 10 + getFooterCount())) {
            final int footerIndex = viewType - (Integer.MIN_VALUE + 10);
            viewHolder = new StaticViewHolder(footerViews.get(footerIndex));
        } else {
            viewType -= getAdapterTypeOffset();
            viewHolder = wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    //Bind data to viewholder class
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer rows are fixed views with nothing to bind; only wrapped rows are
        // forwarded, with the header count removed from the position.
        int headerCount = getHeaderCount();
        if (position >= headerCount && position < headerCount + wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(viewHolder, position - headerCount);
        }
    }

    public void addHeaderView(View header) {
        // No change is notified here, so a header added after the adapter is attached shows up
        // only at the next refresh.
        headerViews.add(header);
    }

    //총 아이템 갯수
    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    public int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private void setWrappedAdapter(RecyclerView.Adapter adapter) {
        // In the constructor call the field is still null, so nothing is unregistered.
        if (wrappedAdapter != null) {
            wrappedAdapter.unregisterAdapterDataObserver(observer);
        }
        wrappedAdapter = adapter;
        final Class adapterClass = wrappedAdapter.getClass();
        if (!viewTypeOffsets.containsKey(adapterClass)) {
            assignViewType(adapterClass);
        }
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    // Each wrapped adapter class gets its own block of 100 view types after the footer types.
    private void assignViewType(Class adapterClass) {
        // The first class gets Integer.MIN_VALUE + 20, the second Integer.MIN_VALUE + 120.
        viewTypeOffsets.put(adapterClass, Integer.MIN_VALUE + 20 + viewTypeOffsets.size() * 100);
    }

    private int getAdapterTypeOffset() {
        final Class wrappedAdapterClass = wrappedAdapter.getClass();
        // The class was put in the map by setWrappedAdapter, so the lookup finds a value to unbox.
        return viewTypeOffsets.get(wrappedAdapterClass);
    }

    static class StaticViewHolder extends RecyclerView.ViewHolder {

        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
