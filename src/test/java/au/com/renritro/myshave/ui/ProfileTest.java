/*
 * Checks the profile tab of the main screen: the participant's name and fundraising thermometer,
 * and the shave date and type shown and counted down there and in the feed heading. It also drives
 * the JavaScript bridge methods onShaveDate and onShaveType, which write back to the single Udfs
 * row. Further checks cover bridge calls from a worker thread, which reach the views only after
 * the main looper runs, and remote WebView debugging, which is left untouched. Last, a bitmap
 * delivered to ProfileImageTarget must be stored on disk and shown both in the profile and in the
 * drawer.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Udfs;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ProfileTest extends AppTestCase {

    /** Keeps what the app asks of the WebView's remote debugging. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Stays null until the app calls the static setter, so null after the screen is built
         * means debugging was never switched either way.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingWebView.class)
    public void showsParticipantAndPageShaveDateAndTypeUpdateUdfsCountdownAndFeed() throws Exception {
        signIn(USER, PASSWORD);
        // 36 hours ahead: the countdowns drop the part day and show 1.
        Date shaveDate = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(36));
        Udfs udfs = new Select().from(Udfs.class).querySingle();
        udfs.setShaveDate(shaveDate);
        udfs.save(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ProfileFragment profile = fragment(main, ProfileFragment.class);
        View view = profile.getView();
        View feedHeading = MainActivity.feedFragment.getView().findViewById(R.id.days_heading_text);
        assertEquals("Ann Lee", text(view, R.id.profile_name));
        assertEquals("$350", text(view, R.id.thermometer_amount));
        assertEquals("$1000", text(view, R.id.thermometer_target));
        // 35% is 350 of the 1000 target.
        assertEquals("35%", text(view, R.id.thermometer_percent));
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(shaveDate), text(view, R.id.shave_date));
        assertEquals("I'm going to shave", text(view, R.id.shave_type));
        assertEquals("1", text(view, R.id.shave_date_countdown));
        assertEquals("1 days until the shave", ((TextView) feedHeading).getText().toString());

        // The bridge receives JSON-quoted strings, so the surrounding quotes are part of each
        // argument.
        profile.onShaveDate("\"01/05/2027\"");
        profile.onShaveType("\"Colour\"");
        // A value that is not in dd/MM/yyyy form follows the valid one; the assertions below
        // expect the stored date to stay on the first of May, so such input must not overwrite it.
        profile.onShaveDate("\"May 2027\"");
        Udfs stored = new Select().from(Udfs.class).querySingle();
        // 01/05/2027 is day/month/year, so it is the first of May, shown as 01 May 2027, not
        // January.
        Date may = new SimpleDateFormat("dd/MM/yyyy").parse("01/05/2027");
        assertEquals(may, stored.getShaveDate());
        assertEquals("Colour", stored.getShaveType());
        assertEquals("01 May 2027", text(view, R.id.shave_date));
        assertEquals("I'm going to colour", text(view, R.id.shave_type));
        // toDays truncates any part day, matching how the screens count, so the expected text is
        // computed rather than fixed.
        long days = TimeUnit.MILLISECONDS.toDays(may.getTime() - System.currentTimeMillis());
        assertEquals("" + days, text(view, R.id.shave_date_countdown));
        assertEquals(days + " days until the shave", ((TextView) feedHeading).getText().toString());
        // A release build (not debuggable) keeps the fundraising page out of remote debugging.
        assertNull(DebuggingWebView.debugging);

        // Before KitKat the page calls the bridge on a background thread: the views change on the
        // main one only.
        Executors.newSingleThreadExecutor().submit(() -> {
            profile.onShaveDate("\"01/06/2027\"");
            profile.onShaveType("\"Shave\"");
        }).get();
        // Right after the worker finishes, the views still show May and colour: the bridge posted
        // its updates to the main looper instead of touching views on the calling thread.
        assertEquals("01 May 2027", text(view, R.id.shave_date));
        assertEquals("I'm going to colour", text(view, R.id.shave_type));
        // settle() lets the posted work run, after which the June date and shave type appear.
        settle();
        assertEquals("01 June 2027", text(view, R.id.shave_date));
        assertEquals("I'm going to shave", text(view, R.id.shave_type));

        // The picture Picasso hands over is saved as "profile_pic" and shown here and in the drawer.
        ImageView drawerImage = (ImageView) main.findViewById(R.id.drawer_profile_image);
        // Kept to compare by identity: the drawer must receive a new drawable, not keep the old
        // one.
        Drawable drawerBefore = drawerImage.getDrawable();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // onBitmapLoaded is called directly, as Picasso would on a successful load, so no network
        // fetch takes place.
        new ProfileImageTarget(profile).onBitmapLoaded(picture, Picasso.LoadedFrom.NETWORK);
        assertTrue(main.getFileStreamPath("profile_pic").length() > 0);
        // assertSame shows the profile displays the very bitmap handed over, not one decoded back
        // from the saved file.
        assertSame(picture, ((BitmapDrawable) profile.profileImage.getDrawable()).getBitmap());
        assertNotSame(drawerBefore, drawerImage.getDrawable());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
