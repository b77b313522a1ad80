/*
 * Checks that the welcome pager shows one page per entry in R.array.pane_titles. Each page must
 * pair its title with the description at the same index in R.array.pane_descriptions. The login
 * and sign-up buttons must open their activities.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class WelcomeTest extends AppTestCase {

    @Test
    public void pagesComeFromTheArraysAndButtonsOpenLoginAndSignUp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<String> titles = Arrays.asList(welcome.getResources().getStringArray(R.array.pane_titles));
        String[] descriptions = welcome.getResources().getStringArray(R.array.pane_descriptions);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
        assertEquals(titles.size(), pager.getAdapter().getCount());
        // Every page is alive (offscreen limit 10): each shows its own title and description.
        assertEquals(titles.size(), pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            String title = ((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString();
            TextView description = (TextView) pager.getChildAt(i).findViewById(R.id.description);
            // indexOf maps the shown title back to its array index, so the check holds whatever
            // order the pager keeps its children in; a duplicated title would always map to its
            // first index.
            assertEquals(descriptions[titles.indexOf(title)], description.getText().toString());
        }

        // Each click's intent is popped right after it, so the second check reads the sign-up
        // intent, not the login one.
        welcome.findViewById(R.id.login_button).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.signup_button).performClick();
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
