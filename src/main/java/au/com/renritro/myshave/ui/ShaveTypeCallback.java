/*
 * On KitKat and later, receives the result of the page's getShaveType() script and hands the raw
 * string, still in JSON quotes, to the fragment's onShaveType.
 */
package au.com.renritro.myshave.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;

class ShaveTypeCallback implements ValueCallback {

    final ProfileWebClient webClient;

    ShaveTypeCallback(ProfileWebClient profileWebClient) {
        webClient = profileWebClient;
    }

    @Override
    public void onReceiveValue(Object value) {
        forwardShaveType((String) value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void forwardShaveType(String rawShaveType) {
        webClient.fragment.onShaveType(rawShaveType);
    }
}
