/*
 * Shows every stored Message row in a list, read through DBFlow and ordered by message date. The
 * list and the single Udfs row are loaded when the adapter is built and reloaded by reloadMessages
 * and refreshUdfs, which both trigger a full rebind. A message whose sender name matches the
 * participant's full name is labelled with how many days before the shave date it was sent; other
 * messages get a supportive label. A message's stored image is loaded from app files, and the
 * share button hands its holder to the listener.
 */
package au.com.renritro.myshave.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Message;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Udfs;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying messages.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Formats the day without padding, the full month name and a four-digit year in the default
     * locale; this one shared instance is used while binding.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMMM yyyy");
    private final List<Message> messages = new ArrayList<>();
    /**
     * Built once and run again on every reloadMessages call.
     */
    private final Where<Message> messageQuery;
    public static final String TAG = MessageAdapter.class.getName();
    private Participant participant;
    private Udfs udfs;
    private ShareClickListener shareListener;

    public interface ShareClickListener {
        void onShareClicked(ViewHolder aViewHolder);
    }

    public MessageAdapter(Participant participant, ShareClickListener shareListener) {
        this.participant = participant;
        this.shareListener = shareListener;
        udfs = new Select().from(Udfs.class).querySingle();
        messageQuery = new Select().from(Message.class).where().orderBy(false, new String[]{"msgDate"});
        // Messages are queried on the calling thread as soon as the adapter is built.
        reloadMessages();
    }

    public void refreshUdfs() {
        udfs = new Select().from(Udfs.class).querySingle();
        notifyDataSetChanged();
    }

    public void reloadMessages() {
        // The same list instance is emptied and refilled, so positions index the latest query
        // result.
        messages.clear();
        messages.addAll(messageQuery.queryList());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View messageView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_recycler_item_layout, parent, false);

        return new ViewHolder(messageView, shareListener);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = messages.get(position);
        holder.nameText.setText(message.getMsgName());
        holder.dateText.setText(DATE_FORMAT.format(message.getMsgDate()));
        holder.messageText.setText(message.getMsgText());
        Context context = holder.statusText.getContext();
        // Whether a message is the participant's own is decided by comparing its name text with
        // the participant's full name.
        if(message.getMsgName().equals(participant.getFullName())) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.actionbar__app));
            // Whole days from message date to shave date, cut toward zero: a message sent 2.5 days
            // before the shave date shows 2, and one sent after it gives a negative count.
            final int diffInDays = (int)((udfs.getShaveDate().getTime() - message.getMsgDate().getTime())/ DateUtils.DAY_IN_MILLIS);
            holder.statusText.setText(context.getString(R.string.message_shave_down_label, diffInDays));
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.label_text__amount));
            holder.statusText.setText(R.string.message_supportive_label);
        }

        // Cleared first so a recycled holder does not keep showing the previous message's image.
        holder.imageView.setImageDrawable(null);
        if (message.hasImage()) {
            // The file name is resolved inside the app's private files directory.
            Picasso.with(context)
                    .load(context.getFileStreamPath(message.getImageFilename()))
                    .into(holder.imageView);
            // Kept on the holder so the share listener can find this row's image file.
            holder.imagePath = message.getImageFilename();
        } else {
            holder.imagePath = null;
            // An image still loading for the recycled holder would land on this message.
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.destroyDrawingCache();
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * ViewHolder for a message item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind; null when the bound message has no image.
         */
        public String imagePath;
        public final TextView statusText;
        public final TextView nameText;
        public final TextView dateText;
        public final TextView messageText;
        public final ImageView imageView;
        public final Button shareButton;

        public ViewHolder(View itemView, final ShareClickListener listener) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            dateText = (TextView) itemView.findViewById(R.id.date_text);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            imageView = (ImageView) itemView.findViewById(R.id.message_image);
            shareButton = (Button) itemView.findViewById(R.id.share_button);
            // The listener is fixed when the holder is created and receives the holder, so it
            // reads imagePath from whichever message was last bound.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onShareClicked(ViewHolder.this);
                }
            });
        }
    }
}
