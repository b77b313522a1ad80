/*
 * Chrome client set on every page screen; page progress updates go straight to the default
 * WebChromeClient handling.
 */
package au.com.renritro.myshave.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

}
