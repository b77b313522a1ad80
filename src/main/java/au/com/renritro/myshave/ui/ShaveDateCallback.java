/*
 * On KitKat and later, receives the result of the page's getShaveDate() script and hands the raw
 * string, still in JSON quotes, to the fragment's onShaveDate.
 */
package au.com.renritro.myshave.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;

class ShaveDateCallback implements ValueCallback {

    final ProfileWebClient webClient;

    ShaveDateCallback(ProfileWebClient profileWebClient) {
        webClient = profileWebClient;
    }

    @Override
    public void onReceiveValue(Object value) {
        forwardShaveDate((String) value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void forwardShaveDate(String rawShaveDate) {
        webClient.fragment.onShaveDate(rawShaveDate);
    }
}
