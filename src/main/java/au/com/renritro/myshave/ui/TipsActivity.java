/*
 * Page screen showing the campaign's tips page over plain http.
 */
package au.com.renritro.myshave.ui;

public class TipsActivity extends WebViewActivity {

    @Override
    protected String getStartUrl() {
        return "http://www.campaign.example/app/tips";
    }
}
