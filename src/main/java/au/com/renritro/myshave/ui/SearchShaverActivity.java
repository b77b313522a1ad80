/*
 * Page screen opened on the fundraising site's participant and team search page.
 */
package au.com.renritro.myshave.ui;

public class SearchShaverActivity extends WebViewActivity {

    @Override
    protected String getStartUrl() {
        return "https://secure.fundraising.example/registrant/mobile/MobileIndividualAndTeamSearchPage.aspx?eventid=12851&langpref=en-CA";
    }
}
