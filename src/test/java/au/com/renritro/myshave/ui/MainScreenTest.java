/*
 * Drives the signed-in main screen under Robolectric. It checks the three-tab pager, then follows
 * the donate menu item into DonateActivity's in-app web page. Finally it recreates the activity
 * and pushes a changed shave date from the stored Udfs row through onShaveDateChanged to the feed
 * countdown. The same id, 700101, must appear in the intent extra and at the end of the URL the
 * donate page loads.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Udfs;

import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTestCase {

    @Test
    public void showsThreeTabsAndDonateOpensDonatePageWithPersonId() throws Exception {
        signIn(USER, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the middle of three pages, so the feed is expected between the other two
        // tabs.
        assertEquals("Feed", pager.getAdapter().getPageTitle(1));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_donate));
        // getNextStartedActivity pops the intent from Robolectric's queue, so each started
        // activity can be read only once.
        Intent donate = shadowOf(main).getNextStartedActivity();
        assertEquals(DonateActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals("700101", donate.getStringExtra("person_id"));

        // The donation page is the participant's own and stays inside the app.
        DonateActivity page = Robolectric.buildActivity(DonateActivity.class, donate).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("PersonID=700101"));
        // false means the WebView loads the page itself; the null on the next line confirms that
        // no outside app was started.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Recreated (rotated), the pager restores the feed tab, and a new shave date reaches it.
        controller.recreate();
        Udfs udfs = new Select().from(Udfs.class).querySingle();
        // 36 hours ahead truncates to 1 whole day, so the assertion below holds even if the test
        // runs a few hours' worth of milliseconds late.
        udfs.setShaveDate(new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(36)));
        udfs.save(false);
        // The change is pushed by hand; the heading check fails if the recreated activity's feed
        // does not take it.
        controller.get().onShaveDateChanged();
        // controller.get() is called again because recreate replaces the activity instance; the
        // first one no longer owns the visible fragments.
        TextView heading = (TextView) fragment(controller.get(), FeedFragment.class).getView()
                .findViewById(R.id.days_heading_text);
        assertEquals("1 days until the shave", heading.getText().toString());
    }
}
