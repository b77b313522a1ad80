/*
 * Signs in and follows FeedFragment through MainActivity's static feedFragment. It waits for the
 * adapter to hold the board's messages, then checks the rows and the text and stream the share
 * chooser carries. Returning from NewPostActivity must reload the list only for a result other
 * than RESULT_CANCELED. A message saved directly to the database acts as the new post, and its
 * image file in app storage makes sharing attach a FileProvider URI. The last part binds one
 * holder twice to check a recycled row.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Message;
import au.com.renritro.myshave.ui.adapter.MessageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.Date;

public class FeedTest extends AppTestCase {

    @Test
    public void showsBoardNewestFirstSharesMessagesAndReloadsAfterAPost() throws Exception {
        signIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedFragment feed = MainActivity.feedFragment;
        // messageAdapter counts only messages, while the list's positions put the first message at
        // 1.
        idleUntil(() -> feed.messageAdapter.getItemCount() == 3);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.feed_recycler_view);
        assertEquals("We're halfway to our team goal, thanks everyone.", text(row(list, 1), R.id.message_text));
        assertEquals("Booked the clippers & the barber for shave day <3", text(row(list, 2), R.id.message_text));
        assertEquals("Ben Ng", text(row(list, 2), R.id.name_text));

        row(list, 1).findViewById(R.id.share_button).performClick();
        // The share click starts a chooser, and the actual send intent travels as its
        // EXTRA_INTENT. A message without an image shares text only, so it has no EXTRA_STREAM.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("We're halfway to our team goal, thanks everyone. http://www.campaign.example/ann-lee",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        feed.getView().findViewById(R.id.button_new_post).performClick();
        ShadowActivity.IntentForResult newPost = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewPostActivity.class.getName(), newPost.intent.getComponent().getClassName());
        // The support library packs a fragment's index into the upper bits of the request code, so
        // only the low 16 bits carry the fragment's own code, 1.
        assertEquals(1, newPost.requestCode & 0xffff);

        try (FileOutputStream out = main.openFileOutput("cut.jpg", Activity.MODE_PRIVATE)) {
            out.write(new byte[] {1, 2, 3});
        }
        Message posted = new Message();
        posted.setMsgId(900);
        posted.setMsgName("Ann Lee");
        posted.setMsgText("Fresh cut");
        posted.setMsgDate(new Date());
        posted.setHasImage(true);
        posted.setImageFilename("cut.jpg");
        // Saved before any result arrives, so a reload triggered by the result would find it.
        posted.save(false);
        // A cancelled result must not reload: the count stays at 3 even though a fourth row is
        // already in the table.
        shadowOf(main).receiveResult(newPost.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, feed.messageAdapter.getItemCount());
        feed.getView().findViewById(R.id.button_new_post).performClick();
        // Result code 1 (RESULT_FIRST_USER) triggers the reload; the new message has the latest
        // date, so it shows at position 1.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 1, null);
        settle();
        assertEquals(4, feed.messageAdapter.getItemCount());
        assertEquals("Fresh cut", text(row(list, 1), R.id.message_text));

        row(list, 1).findViewById(R.id.share_button).performClick();
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Fresh cut http://www.campaign.example/ann-lee", send.getStringExtra(Intent.EXTRA_TEXT));
        // Shared images go through the app's FileProvider, so the stream is a content URI under
        // files/ rather than a file path.
        assertEquals(Uri.parse("content://au.com.renritro.myshave.fileprovider/files/cut.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A recycled row whose image is still loading shows none for a message without one.
        try (FileOutputStream out = main.openFileOutput("trim.png", Activity.MODE_PRIVATE)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reusing the object with a new id and a date a minute ahead saves a second row that sorts
        // first.
        posted.setMsgId(901);
        posted.setMsgDate(new Date(System.currentTimeMillis() + 60000));
        posted.setImageFilename("trim.png");
        posted.save(false);
        feed.messageAdapter.reloadMessages();
        // The holder is created apart from the RecyclerView's own rows; it is bound first to
        // position 0, which starts an image load, then to position 2 before that load ends, and
        // after settle its imageView must still be empty.
        MessageAdapter.ViewHolder holder = feed.messageAdapter.onCreateViewHolder(list, 0);
        feed.messageAdapter.onBindViewHolder(holder, 0);
        feed.messageAdapter.onBindViewHolder(holder, 2);
        settle();
        assertNull(holder.imageView.getDrawable());
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws NullPointerException for such a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
