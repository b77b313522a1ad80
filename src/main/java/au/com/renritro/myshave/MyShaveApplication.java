/*
 * Sets up the whole process and holds values shared across it. onCreate stores the running
 * instance, opens the DBFlow database with AppDatabase$Database and starts Parse with keys from
 * string resources. The static getters read resources through that stored instance, so they work
 * only after onCreate has run.
 */
package au.com.renritro.myshave;

import android.app.Application;

import au.com.renritro.myshave.model.AppDatabase$Database;

import com.parse.Parse;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets up the database and Parse, and gives the campaign's defaults for a new login.
 */
public class MyShaveApplication extends Application {

    private static MyShaveApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, because every static getter here and AuthDataHelper reach resources and
        // preferences through it.
        instance = this;
        FlowManager.init(this, new AppDatabase$Database());
        Parse.initialize(this, getString(R.string.parse_application_id), getString(R.string.parse_client_key));
    }

    public static MyShaveApplication getInstance() {
        return instance;
    }

    /**
     * The campaign's shave day, kept as dd/MM/yyyy in the resources.
     */
    public static Date getDefaultShaveDate() {
        try {
            // The format uses the device's default locale and time zone, so the Date is midnight
            // local time. An unparsable resource string fails at once as a RuntimeException rather
            // than giving a null date.
            return new SimpleDateFormat("dd/MM/yyyy").parse(instance.getString(R.string.default_shave_date));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getShaveLabel() {
        return instance.getString(R.string.shave_label);
    }
}
