package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import com.amulyakhare.textdrawable.TextDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SponsorTest extends AppTestCase {

    /** The phone's contacts, without photos. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "Cara Diaz", null, "0400 111 222"});
            cursor.addRow(new Object[] {2, "Dan Ho", null, "+61 3 9000 0000"});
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
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        signIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SponsorFragment sponsors = fragment(main, SponsorFragment.class);
        idleUntil(() -> sponsors.sponsorAdapter.getItemCount() == 2);
        settle();
        RecyclerView list = (RecyclerView) sponsors.getView().findViewById(R.id.sponsor_recycler_view);
        View dan = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Dan Ho", text(dan, R.id.contact_name_text));
        assertEquals("+61 3 9000 0000", text(dan, R.id.contact_phone_text));
        assertTrue(((ImageView) dan.findViewById(R.id.contact_photoview)).getDrawable() instanceof TextDrawable);

        dan.performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+61 3 9000 0000", sms.getData().getScheme() + ":" + sms.getData().getSchemeSpecificPart());
        assertEquals("I'm shaving my head to raise money for people living with cancer. Please sponsor me!"
                + " http://www.campaign.example/ann-lee", sms.getStringExtra("sms_body"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
