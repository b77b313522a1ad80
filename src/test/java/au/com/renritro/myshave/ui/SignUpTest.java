/*
 * Checks the sign-up web screen: it loads its own start URL, and when the page moves to the
 * registration confirmation it starts LoginActivity and finishes itself.
 */
package au.com.renritro.myshave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTestCase {

    @Test
    public void confirmationPageMovesOnToLogin() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        WebView webView = (WebView) signUp.findViewById(R.id.webview);
        assertEquals(signUp.getStartUrl(), shadowOf(webView).getLastLoadedUrl());

        // The return value is not checked; only the side effects are: LoginActivity started and
        // the sign-up screen finishing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://secure.fundraising.example/registrant/Confirmation.aspx?eventid=12851");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }
}
