/*
 * Tests the in-app web screen behaviour through TipsActivity. It checks which URLs stay in the
 * WebView and which go to an outside app, the progress wheel shown while a page loads, and the
 * toolbar's Up button leading to MainActivity. Up is checked by swapping Android's hidden
 * ActivityClient controller for a proxy that records navigateUpTo and forwards every other call to
 * the real controller. The original is restored in a finally block.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WebScreenTest extends AppTestCase {

    @Test
    public void keepsCampaignHostsInsideSpinsWhileLoadingAndUpGoesToMain() throws Exception {
        signIn(USER, PASSWORD);
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(tips);
        WebView webView = (WebView) tips.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Campaign hosts return false, so the WebView loads them itself, and no outside activity
        // is started.
        for (String host : new String[] {"secure.fundraising.example", "www.campaign.example",
                "www.campaign-global.example", "secure.imisfriendraising.com.au"}) {
            assertFalse(host, client.shouldOverrideUrlLoading(webView, "https://" + host + "/page"));
            assertNull(host, shadow.getNextStartedActivity());
        }
        // Any other host, and a non-web scheme such as mailto, returns true and goes out as
        // ACTION_VIEW with the unchanged URL.
        for (String url : new String[] {"https://www.example.org/news", "mailto:ann.lee@example.com"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
            Intent browser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse(url), browser.getData());
        }

        ProgressWheel wheel = (ProgressWheel) tips.findViewById(R.id.progress_wheel);
        // While a page loads, the wheel spins and takes the WebView's place; when loading
        // finishes, the two swap back.
        client.onPageStarted(webView, tips.getStartUrl(), null);
        assertTrue(wheel.isSpinning());
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        client.onPageFinished(webView, tips.getStartUrl());
        assertFalse(wheel.isSpinning());
        assertEquals(View.GONE, wheel.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Up asks the system (ActivityClient.navigateUpTo), which Robolectric leaves a no-op:
        // the test puts a recorder in its place for the click.
        Class<?> controller = Class.forName("android.app.IActivityClientController");
        Class<?> activityClient = Class.forName("android.app.ActivityClient");
        // getActivityClientController is not public, hence getDeclaredMethod and setAccessible.
        Method get = activityClient.getDeclaredMethod("getActivityClientController");
        get.setAccessible(true);
        // The real controller is kept so that calls other than navigateUpTo can be forwarded to
        // it.
        Object system = get.invoke(null);
        Intent[] up = new Intent[1];
        Method set = activityClient.getMethod("setActivityClientController", controller);
        // The value returned here is what the finally block puts back afterwards.
        Object known = set.invoke(null, Proxy.newProxyInstance(controller.getClassLoader(),
                new Class<?>[] {controller}, (proxy, method, args) -> {
                    if (method.getName().equals("navigateUpTo")) {
                        // navigateUpTo's second argument is the target intent; it is recorded for
                        // the assertion after the click.
                        up[0] = (Intent) args[1];
                        return true;
                    }
                    // Forwarding every other call to the real controller keeps the activity
                    // working normally during the click.
                    return method.invoke(system, args);
                }));
        try {
            Toolbar toolbar = (Toolbar) tips.findViewById(R.id.toolbar);
            clickNavigation(toolbar);
        } finally {
            // Restored in finally so a failed click cannot leave the proxy installed for later
            // code in the same process.
            set.invoke(null, known);
        }
        // up[0] stays null if navigateUpTo was never called, so a missing Up navigation fails here
        // with a NullPointerException.
        assertEquals(MainActivity.class.getName(), up[0].getComponent().getClassName());
    }
}
