/*
 * Base for screens that are a single web page. Subclasses supply the start URL through getStartUrl
 * and may widen handleUrl. onCreate sets up the WebView with MyShaveWebViewClient, which shows the
 * progress wheel while each page loads and routes every link through handleUrl. It also wires the
 * toolbar's back arrow to navigate up.
 */
package au.com.renritro.myshave.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import au.com.renritro.myshave.R;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class WebViewActivity extends BaseActivity {

    WebView webView;
    ProgressWheel progressWheel;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        menuIconState = MaterialMenuDrawable.IconState.ARROW;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);

        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        progressWheel.setBarColor(getResources().getColor(R.color.accent));

        webView.setWebChromeClient(new WebViewChromeClient(this));

        webView.setWebViewClient(new MyShaveWebViewClient(this));

        webView.getSettings().setUserAgentString("MobileClient");
        webView.getSettings().setJavaScriptEnabled(true);
        // getStartUrl is called during onCreate, so a subclass's value must not depend on its own
        // later set-up.
        webView.loadUrl(getStartUrl());

        // Set navigation listener
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new BackNavigationListener(this));
        }
    }

    protected abstract String getStartUrl();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Links to one of the listed hosts stay in the WebView whatever their scheme, and false tells
     * the WebView to load them. Anything else, including a URL with no host, is sent out through
     * ACTION_VIEW, and true makes the WebView skip it.
     */
    protected boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        if (host != null &&
                (host.equals("secure.fundraising.example") ||
                        host.equals("www.campaign.example") ||
                        host.equals("www.campaign-global.example") ||
                        host.equals("secure.imisfriendraising.com.au"))) {
            return false;
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
    }

}
