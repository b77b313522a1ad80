/*
 * Signs in, opens MainActivity and checks its navigation drawer. The toolbar's navigation button
 * must open it, list positions 1 to 3 must start the search, tips and news screens, and position 0
 * must start nothing. The header must show the participant's name and the picture saved to the
 * profile_pic file once onProfileImageChanged runs.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;

public class DrawerTest extends AppTestCase {

    @Test
    public void burgerOpensDrawerWhoseEntriesLeadOnAndWhoseHeaderShowsTheParticipant() throws Exception {
        signIn(USER, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        clickNavigation(toolbar);
        // Robolectric draws no frames: computeScroll stands in for the draw pass that slides it.
        idleUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView list = (ListView) main.findViewById(R.id.drawer_list);
        Class<?>[] targets = {SearchShaverActivity.class, TipsActivity.class, NewsActivity.class};
        for (int i = 0; i < targets.length; i++) {
            // The position and id passed are both i + 1. getNextStartedActivity removes each
            // intent it returns, so every check sees only the intent from its own click, and the
            // null check after position 0 is not fooled by an earlier one.
            list.performItemClick(null, i + 1, i + 1);
            assertEquals(targets[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The name comes from the participant row that signIn stored.
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.drawer_name)).getText().toString());
        // An odd 7 by 5 size makes the written picture easy to tell apart from any other drawable.
        Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        try (OutputStream out = main.openFileOutput("profile_pic", 0)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onProfileImageChanged must reload the header image from the file; the shown bitmap's 7
        // by 5 size shows that the file's picture is what is displayed.
        main.onProfileImageChanged();
        ImageView image = (ImageView) main.findViewById(R.id.drawer_profile_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(7, shown.getWidth());
        assertEquals(5, shown.getHeight());
    }
}
