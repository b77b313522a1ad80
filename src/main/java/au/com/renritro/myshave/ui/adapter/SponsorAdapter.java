/*
 * Lists the device's phone-number rows from the Contacts provider, sorted by display name, each
 * with a name, number and photo. requery closes the current cursor, empties the list and starts an
 * asynchronous query. When the query completes, the new cursor is stored, the list is rebound and
 * the requery listener is told. Each row reads the cursor at its position by column index and
 * shows the contact thumbnail through Picasso, cropped to a circle, or a coloured letter tile when
 * there is none. Row clicks go to the click listener along with the row's holder.
 */
package au.com.renritro.myshave.ui.adapter;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.ui.picasso.transformation.CropCircleTransformation;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.squareup.picasso.Picasso;

/**
 * Adapter for displaying contacts in a &lt;RecyclerView&gt;.
 */
public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ViewHolder aViewHolder);
    }

    public interface RequeryListener {
        void onRequery();
    }

    public static final String TAG = SponsorAdapter.class.getName();
    private static final CropCircleTransformation circleTransform = new CropCircleTransformation();
    /**
     * onBindViewHolder reads these columns by index, so their order must stay id, name, thumbnail,
     * number.
     */
    private static final String[] projection = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };
    private ContentResolver resolver;
    /**
     * Null until the first query completes and again during a requery; the adapter then reports no
     * rows.
     */
    Cursor cursor;
    private final AsyncQueryHandler queryHandler;
    private final ColorGenerator colorGenerator;
    private final TextDrawable.IBuilder drawableBuilder;
    private OnItemClickListener clickListener;
    RequeryListener requeryListener;


    public SponsorAdapter(ContentResolver resolver,
                          OnItemClickListener clickListener,
                          RequeryListener requeryListener) {
        this.resolver = resolver;
        this.clickListener = clickListener;
        this.requeryListener = requeryListener;

        // AsyncQueryHandler delivers onQueryComplete on the thread that created it, so the list is
        // notified on the thread that built the adapter.
        queryHandler = new AsyncQueryHandler(this.resolver) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                super.onQueryComplete(token, cookie, cursor);
                // From here the adapter owns the cursor; the next requery closes it.
                SponsorAdapter.this.cursor = cursor;
                notifyDataSetChanged();
                // Called after the rebind, so the listener sees the new row count.
                SponsorAdapter.this.requeryListener.onRequery();
            }
        };
        colorGenerator = ColorGenerator.MATERIAL;
        // Letter tiles are round with a border of width 4.
        drawableBuilder = TextDrawable.builder().beginConfig().withBorder(4).endConfig().round();
    }

    public void requery() {
        // The count drops to zero while the query runs, so no row binds against the previous
        // cursor, which is closed.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        notifyDataSetChanged();
        // With no selection every phone row is returned, so a contact with several numbers gets
        // one row per number.
        queryHandler.startQuery(0,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_recycler_item_layout, parent, false);
        return new ViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is below getItemCount, which is the cursor's count, so the move lands on a
        // row.
        cursor.moveToPosition(position);
        final String displayName = cursor.getString(1);
        final long contactId = cursor.getLong(0);
        final String photoThumbUri = cursor.getString(2);
        holder.nameText.setText(displayName);
        final Context context = holder.photoView.getContext();
        if (photoThumbUri == null) {
            // Without a thumbnail, a letter tile from the first character of the name is shown. A
            // null name gets a blank letter. A photo still loading for the recycled row is cancelled.
            Picasso.with(context).cancelRequest(holder.photoView);
            // The generator gives the same name the same colour each time, while a missing name
            // gets a random colour on each bind. A name starting with J shows a J tile.
            final int color = displayName != null ?
                    colorGenerator.getColor(displayName) : colorGenerator.getRandomColor();
            final String displayInitial = displayName != null ? displayName.substring(0, 1) : " ";
            holder.photoView.setImageDrawable(
                    drawableBuilder.build(displayInitial, color));
        } else {
            // The shared tag lets all contact thumbnail loads be paused or cancelled together.
            Picasso.with(context)
                    .load(photoThumbUri)
                    .tag("PICASSO_CONTACT_THUMB_TAG")
                    .transform(circleTransform)
                    .fit()
                    .into(holder.photoView);
        }
        // Column 3 of the projection is the phone number.
        holder.phoneText.setText(cursor.getString(3));
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * ViewHolder capable of presenting contact details about the contact within those.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public final TextView nameText;
        public final TextView phoneText;
        public final ImageView photoView;
        private final OnItemClickListener clickListener;

        public ViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            // The whole row is clickable, and the listener gets the holder so it can read its
            // views or position.
            itemView.setOnClickListener(this);
            nameText = (TextView) itemView.findViewById(R.id.contact_name_text);
            phoneText = (TextView) itemView.findViewById(R.id.contact_phone_text);
            photoView = (ImageView) itemView.findViewById(R.id.contact_photoview);
        }

        @Override
        public void onClick(View view) {
            clickListener.onItemClick(this);
        }
    }
}
