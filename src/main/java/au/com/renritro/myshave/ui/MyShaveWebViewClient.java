/*
 * Drives the shared page screen while pages load. Each page start hides the WebView behind a
 * spinning progress wheel, and each finish swaps them back. Every link decision goes to the
 * activity's handleUrl, so subclasses can add their own rules.
 */
package au.com.renritro.myshave.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyShaveWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    MyShaveWebViewClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself; true means the activity has
        // handled it.
        return activity.handleUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webView.setVisibility(View.VISIBLE);
        activity.progressWheel.setVisibility(View.GONE);
        activity.progressWheel.stopSpinning();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webView.setVisibility(View.GONE);
        activity.progressWheel.setVisibility(View.VISIBLE);
        activity.progressWheel.spin();
    }

}
