/*
 * Web view screen that opens at a fixed news page address.
 */
package au.com.renritro.myshave.ui;

public class NewsActivity extends WebViewActivity {

	@Override
    protected String getStartUrl() {
        return "http://www.campaign-site.example/app/news";
    }
}
