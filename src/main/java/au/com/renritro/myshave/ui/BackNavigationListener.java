/*
 * Toolbar navigation handler for the web page screens: a tap goes up to the parent activity in the
 * same task.
 */
package au.com.renritro.myshave.ui;

import android.support.v4.app.NavUtils;
import android.view.View;

class BackNavigationListener implements View.OnClickListener {

    final WebViewActivity activity;

    BackNavigationListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavUtils.navigateUpFromSameTask(activity);
    }
}
