/*
 * Page screen for registration on the fundraising site. It watches the URLs the page moves to and
 * sends the user to the login screen once a confirmation page is reached.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SignUpActivity extends WebViewActivity {

    private static final String logTag = SignUpActivity.class.getSimpleName();

    @Override
    protected String getStartUrl() {
        return "https://secure.fundraising.example/registrant/LoginRegister.aspx?eventid=12851&action=register";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requiresLogin = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean handleUrl(String url) {
        // Matching is case-sensitive on the whole URL. After a confirmation URL the activity
        // finishes, but the base rule still decides the return value.
        if (url.contains("Confirmation")) {
            Intent goToLoginActivity = new Intent(this, LoginActivity.class);
            startActivity(goToLoginActivity);
            finish();
        }
        if (url.contains("forgetPassword")) {
            Log.d(logTag, "forget password");
        } else if (url.contains("loginregister")) {
            Log.d(logTag, "incorrect password");
        }
        return super.handleUrl(url);
    }
}
