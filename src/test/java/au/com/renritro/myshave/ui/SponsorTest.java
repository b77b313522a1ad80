/*
 * Tests the sponsors tab, which lists the phone's contacts and lets a tap text one of them a
 * request for sponsorship. A fake contacts ContentProvider is registered under
 * ContactsContract.AUTHORITY. It answers every query with the same two rows and keeps the cursor
 * it last served, so a test can check that a refresh closes the old one. openSponsors runs first
 * in each test, registering the provider before the main screen is built and waiting for both
 * rows.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.ui.adapter.SponsorAdapter;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SponsorTest extends AppTestCase {

    /** The phone's contacts: Dan without a photo, Cara's in the cache dir; the last answer is kept. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so a test can reach the cursor without the provider instance; each query replaces
         * it, so it always holds the latest answer.
         */
        static Cursor served;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the four values in each row must line
            // up with the columns the app requests; the URI, selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first contact's photo URI names a file in the cache dir that only the refresh
            // test writes; in the other test it does not exist.
            cursor.addRow(new Object[] {1, "Cara Diaz", Uri.fromFile(caraPhoto()).toString(), "0400 111 222"});
            // A null photo URI is the case that should get a letter tile.
            cursor.addRow(new Object[] {2, "Dan Ho", null, "+61 3 9000 0000"});
            served = cursor;
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void listsContactsWithLetterTilesAndATapAsksByText() throws Exception {
        SponsorFragment sponsors = openSponsors();
        MainActivity main = (MainActivity) sponsors.getActivity();
        settle();
        RecyclerView list = (RecyclerView) sponsors.getView().findViewById(R.id.sponsor_recycler_view);
        // Position 1 is the second row the provider returns, so this also expects the adapter to
        // keep the query's order.
        View dan = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dan Ho", text(dan, R.id.contact_name_text));
        assertEquals("+61 3 9000 0000", text(dan, R.id.contact_phone_text));
        // A TextDrawable here is the letter tile drawn for a contact without a photo.
        assertTrue(((ImageView) dan.findViewById(R.id.contact_photoview)).getDrawable() instanceof TextDrawable);

        dan.performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Scheme and scheme-specific part are joined by hand, giving smsto: plus the number as
        // stored, spaces included, rather than an encoded URI string.
        assertEquals("smsto:+61 3 9000 0000", sms.getData().getScheme() + ":" + sms.getData().getSchemeSpecificPart());
        // The message must end with the participant's campaign page link after a single space.
        assertEquals("I'm shaving my head to raise money for people living with cancer. Please sponsor me!"
                + " http://www.campaign.example/ann-lee", sms.getStringExtra("sms_body"));
    }

    @Test
    public void refreshClosesTheOldContactsAndARecycledRowKeepsItsLetterTile() throws Exception {
        SponsorFragment sponsors = openSponsors();
        Cursor first = Contacts.served;
        // onRefresh must close the cursor it replaces; the saved reference from the first query
        // catches a cursor left open.
        sponsors.onRefresh();
        assertTrue(first.isClosed());
        // The reloaded list arrives later, so the test waits for both rows before binding holders
        // by hand.
        idleUntil(() -> sponsors.sponsorAdapter.getItemCount() == 2);

        // Writing the photo now gives the first contact a real image, so binding row 0 starts a
        // genuine picture load.
        try (FileOutputStream out = new FileOutputStream(caraPhoto())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView list = (RecyclerView) sponsors.getView().findViewById(R.id.sponsor_recycler_view);
        SponsorAdapter.ViewHolder holder = sponsors.sponsorAdapter.onCreateViewHolder(list, 0);
        // The holder is made outside the list's layout pass, so its photo view is given a 40x40
        // size by hand.
        holder.photoView.layout(0, 0, 40, 40);
        sponsors.sponsorAdapter.onBindViewHolder(holder, 0);
        // The same holder is rebound to the second contact before settling, as when a row is
        // recycled; the first contact's late photo must not replace the second one's letter tile.
        sponsors.sponsorAdapter.onBindViewHolder(holder, 1);
        settle();
        assertTrue(holder.photoView.getDrawable() instanceof TextDrawable);
    }

    /** Signs in, opens the main screen and waits for the Sponsors tab to list both contacts. */
    private SponsorFragment openSponsors() throws Exception {
        // Registration must come before MainActivity is built, because the wait below depends on
        // the two rows this provider serves.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SponsorFragment sponsors = fragment(main, SponsorFragment.class);
        idleUntil(() -> sponsors.sponsorAdapter.getItemCount() == 2);
        return sponsors;
    }

    /**
     * Built from the application's cache dir on every call, so the provider and the test always
     * name the same file.
     */
    private static File caraPhoto() {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "cara.png");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
