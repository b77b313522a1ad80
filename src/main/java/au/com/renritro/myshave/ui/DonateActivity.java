/*
 * Opens the participant's donation page in a WebViewActivity, building the start URL from the
 * intent's person_id extra.
 */
package au.com.renritro.myshave.ui;

public class DonateActivity extends WebViewActivity {

    @Override
    protected String getStartUrl() {
        // The participant's donation page, for the "person_id" extra that MainActivity sends.
        return "https://secure.fundraising.example/registrant/DonationPage.aspx?eventid=12851&langpref=en-CA&PersonID="
                + getIntent().getStringExtra("person_id");
    }
}
