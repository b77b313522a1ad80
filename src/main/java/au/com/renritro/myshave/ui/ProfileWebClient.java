/*
 * WebView client for the fragment's fundraising page. Once the page finishes, it asks the page
 * scripts for the shave date and type. It keeps navigation on the fundraising host over https and
 * hands any other link to an outside app.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProfileWebClient extends WebViewClient {

    final ProfileFragment fragment;

    ProfileWebClient(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    // Reads shave date and type from the page once; before KitKat the results
    // come back through the "android" JavaScript interface
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // pageLoaded is reset only by loadFundraisingPage, so later finishes within the same load
        // do not query the page again.
        if (!fragment.pageLoaded) {
            fragment.pageLoaded = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fragment.webView.evaluateJavascript("getShaveDate();",
                        new ShaveDateCallback(this));
            } else {
                fragment.webView.loadUrl("javascript:android.onShaveDate(getShaveDate());");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fragment.webView.evaluateJavascript("getShaveType();",
                        new ShaveTypeCallback(this));
            } else {
                fragment.webView.loadUrl("javascript:android.onShaveType(getShaveType());");
            }
        }
    }

    /**
     * Load errors are ignored, and the fragment keeps its stored values.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Both the scheme and the exact host must match, so plain http or a subdomain goes
        // outside.
        if ("https".equals(uri.getScheme()) && host != null
                && host.equals("secure.fundraising.example")) {
            return false;
        }
        // Returns true either way, so the WebView never loads such a link itself, even when the
        // fragment is detached and nothing is opened.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        return true;
    }
}
