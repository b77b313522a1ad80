/*
 * Exercises the new-post screen along two paths. In the first, a text post fails while the mock
 * server is down and succeeds once it is back. In the second, a picked photo survives recreation
 * and is saved as a JPEG file. Both paths end in postAndFind, which types the text, taps Post,
 * waits for the activity to finish with result code 1 and reads the stored Message back by its
 * text. The static overlay helper is then checked on its own for output size and drawing order.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Message;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class NewPostTest extends AppTestCase {

    @Test
    public void textPostIsSentAndStoredAndFinishesWithResultOneAndAFailedSendCanBeRetried() throws Exception {
        signIn(USER, PASSWORD);
        NewPostActivity post = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // Stopping the server before posting makes the send fail, so the error dialog path is
        // covered before the successful retry on the same activity.
        server.stop();
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("SERVER ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // After a failure the form stays visible and the activity stays open, which is what lets
        // postAndFind reuse this instance for the retry.
        assertEquals(View.VISIBLE, post.formView.getVisibility());
        assertFalse(post.isFinishing());

        // The retry goes to a restarted server; no new activity is built, so the failed send must
        // have left the screen usable.
        startServer();
        Message stored = postAndFind(post, "Clippers charged");
        assertFalse(stored.hasImage());
    }

    @Test
    public void photoPostKeepsThePhotoThroughRecreationAndSavesTheFramedJpeg() throws Exception {
        signIn(USER, PASSWORD);
        ActivityController<NewPostActivity> controller = Robolectric.buildActivity(NewPostActivity.class).setup();
        NewPostActivity post = controller.get();
        // Option 0 starts the document picker; the intent it sends is captured and answered below
        // with a file URI.
        post.onPhotoOptionSelected(0);
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File photo = new File(post.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 200x200 PNG is written so the activity has a decodable image to load.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(loadedImage(post));

        controller.recreate();
        NewPostActivity recreated = controller.get();
        // hasImage and imageUri must come back from saved state after recreate, otherwise the
        // chosen photo would be lost on rotation.
        assertTrue(recreated.hasImage);
        assertEquals(Uri.fromFile(photo), recreated.imageUri);
        assertNotNull(loadedImage(recreated));
        ((ViewPager) recreated.findViewById(R.id.new_post_image_view_pager)).setCurrentItem(1);

        Message stored = postAndFind(recreated, "Fresh cut");
        assertTrue(stored.hasImage());
        // The photo was picked as a PNG but is stored with a .jpg name, so the saved file is
        // re-encoded rather than copied.
        assertTrue(stored.getImageFilename().endsWith(".jpg"));
        // getFileStreamPath resolves the name inside the app's private files directory; a length
        // above zero shows bytes were written there.
        assertTrue(recreated.getFileStreamPath(stored.getImageFilename()).length() > 0);

        // The background, stretched to 640x640, is drawn after (over) the whole photo scaled to 640x640.
        Bitmap framed = NewPostActivity.overlay(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888));
        // An 800x800 photo and a 1x2 background both come out 640x640, so the result size follows
        // neither input.
        assertEquals("640x640", framed.getWidth() + "x" + framed.getHeight());
        // Robolectric's legacy canvas records its drawing in the bitmap's description, in order.
        assertTrue(shadowOf(framed).getDescription().matches(
                "(?s).*\\(800 x 800\\) scaled to 640 x 640.*\\(1 x 2\\) scaled to 640 x 640"));
    }

    /**
     * The drawable is not set at once after the result arrives, so the helper polls with idleUntil
     * until it appears and then returns it.
     */
    private static Drawable loadedImage(NewPostActivity post) throws Exception {
        ImageView image = (ImageView) post.findViewById(R.id.new_post_image_view);
        idleUntil(() -> image.getDrawable() != null);
        return image.getDrawable();
    }

    private static Message postAndFind(NewPostActivity post, String text) throws Exception {
        ((EditText) post.findViewById(R.id.enter_message)).setText(text);
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        idleUntil(post::isFinishing);
        // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0); the caller is expected
        // to test for this exact value.
        assertEquals(1, shadowOf(post).getResultCode());
        // Finds the message by its text in the msgText column; querySingle gives null when nothing
        // matches, which would make the caller's hasImage call throw.
        return new Select().from(Message.class).where(Condition.column("msgText").is(text)).querySingle();
    }
}
