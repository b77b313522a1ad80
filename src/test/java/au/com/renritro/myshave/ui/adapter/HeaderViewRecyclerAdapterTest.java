/*
 * Checks the header-wrapping adapter around a two-item inner adapter. One header adds a row at
 * position 0, and the header and wrapped rows get view types that cannot collide. Holder creation
 * is routed by type, and a data change in the inner adapter reaches observers of the wrapper.
 */
package au.com.renritro.myshave.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HeaderViewRecyclerAdapterTest extends AppTestCase {

    /** Two items of view type 3; each holder's view carries the type it was created for. */
    static class TwoItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // The tag records the viewType passed in, so the test can see which type reached the
            // inner onCreateViewHolder.
            view.setTag(viewType);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            return 3;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    @Test
    public void headerComesFirstAndWrappedItemsKeepTheirOffsetTypes() {
        TwoItems items = new TwoItems();
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(items);
        View header = new View(RuntimeEnvironment.getApplication());
        adapter.addHeaderView(header);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(3, adapter.getItemCount());
        // Expected mapping: header at Integer.MIN_VALUE, and inner type 3 at MIN_VALUE + 23, well
        // clear of the inner adapter's own small type values.
        assertEquals(Integer.MIN_VALUE, adapter.getItemViewType(0));
        assertEquals(Integer.MIN_VALUE + 23, adapter.getItemViewType(1));
        assertEquals(Integer.MIN_VALUE + 23, adapter.getItemViewType(2));
        assertSame(header, adapter.onCreateViewHolder(parent, Integer.MIN_VALUE).itemView);
        // Passing the shifted type back gives a holder created by the inner adapter with its
        // original type 3, as its tag shows.
        assertEquals(3, adapter.onCreateViewHolder(parent, Integer.MIN_VALUE + 23).itemView.getTag());

        final int[] changes = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // The notification is raised on the inner adapter; a single onChanged on the wrapper's
        // observer shows it is forwarded exactly once.
        items.notifyDataSetChanged();
        assertEquals(1, changes[0]);
    }
}
