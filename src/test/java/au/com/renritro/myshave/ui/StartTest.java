/*
 * Checks start-up with no stored login: MainActivity finishes in onCreate and starts
 * WelcomeActivity. The welcome pager, built from that same intent, must open on its first page,
 * titled with the first entry of R.array.pane_titles.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestCase {

    @Test
    public void withoutSavedLoginMainHandsOverToWelcomeOnItsFirstPage() {
        // Only create() is run, not setup(): the activity already finishes during creation, so
        // that is enough to see the hand-over.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(main.get().isFinishing());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        // Built with the captured intent, so whatever MainActivity put in it reaches the welcome
        // screen as it would on a device.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        TextView title = (TextView) pager.getChildAt(0).findViewById(R.id.title);
        assertEquals(welcome.getResources().getStringArray(R.array.pane_titles)[0], title.getText().toString());
    }
}
