/*
 * Shows the signed-in participant's fundraising progress and shave countdown, first from records
 * in the local database and then from a network refresh. refreshProfile starts three loads at
 * once: the profile picture through Picasso into ProfileImageTarget, the fundraising page whose
 * ProfileWebClient reads the shave date and type from page scripts, and a login request whose
 * listeners replace the participant and redraw. onShaveDate and onShaveType save any changed value
 * and tell the host through OnFragmentInteractionListener. The helper classes reach into the
 * package-private fields directly.
 */
package au.com.renritro.myshave.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.MediaItemsImage;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Udfs;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.RequestQueueHolder;
import au.com.renritro.myshave.ui.picasso.transformation.CropCircleTransformation;

import com.android.volley.Request;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.raizlabs.android.dbflow.runtime.TransactionManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set on every refresh request so that onDestroy can cancel whatever is still queued.
     */
    public static final String REQUEST_TAG = ProfileFragment.class.getSimpleName();
    static final String LOG_TAG = ProfileFragment.class.getSimpleName();
    private static final Transformation cropCircle = new CropCircleTransformation();
    /**
     * Page scripts return the shave date as day/month/year digits; displayDateFormat spells the
     * month out for the screen.
     */
    private static final SimpleDateFormat parseDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMMM yyyy");

    SwipeRefreshLayout refreshLayout;
    Participant participant;

    private TextView fullNameView;
    private TextView daysLeftView;
    private TextView amountView;
    private TextView goalView;
    private TextView percentView;
    private TextView shaveDateView;
    private TextView shaveTypeView;

    ProgressWheel thermometerWheel;
    ProgressWheel daysWheel;

    ImageView profileImage;
    WebView webView;
    /**
     * Reset to false by each loadFundraisingPage and set by ProfileWebClient once it has queried
     * the page, so the scripts run once per load.
     */
    boolean pageLoaded;

    /**
     * Kept in a field because Picasso holds targets only weakly, so a target held nowhere else
     * could be collected before the image arrives.
     */
    private Target imageTarget = new ProfileImageTarget(this);
    private Udfs udfs;

    OnFragmentInteractionListener listener;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view code below dereferences both records, so they must already be stored before
        // this fragment is created.
        participant = new Select().from(Participant.class).querySingle();
        udfs = new Select().from(Udfs.class).querySingle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.profile_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        profileImage = (ImageView) view.findViewById(R.id.profile_imageview);
        fullNameView = (TextView) view.findViewById(R.id.profile_name);
        daysLeftView = (TextView) view.findViewById(R.id.shave_date_countdown);
        amountView = (TextView) view.findViewById(R.id.thermometer_amount);
        percentView = (TextView) view.findViewById(R.id.thermometer_percent);
        goalView = (TextView) view.findViewById(R.id.thermometer_target);
        shaveDateView = (TextView) view.findViewById(R.id.shave_date);
        thermometerWheel = (ProgressWheel) view.findViewById(R.id.thermometer_progress);
        daysWheel = (ProgressWheel) view.findViewById(R.id.shave_date_progress);
        shaveTypeView = (TextView) view.findViewById(R.id.shave_type);

        webView = (WebView) view.findViewById(R.id.webview);
        setupWebView();

        profileImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.default_profile_pic));

        // Stored values fill the screen at once, and refreshProfile(false) then fetches fresh
        // data; the wheels spin only on a pull-to-refresh.
        updateThermometer();
        updateCountdown();
        updateShaveType();
        refreshProfile(false);

        return view;
    }

    /**
     * Starts the picture, page and profile loads in parallel; showAnimation is true only from
     * onRefresh. The wheels and the refresh indicator stop when ProfileLoadListener or
     * ProfileErrorListener sees the login request end.
     */
    private void refreshProfile(boolean showAnimation) {

        MediaItemsImage defaultImage = new Select().from(MediaItemsImage.class)
                .where(Condition.column("isDefault").is(true)).querySingle();
        // With no row marked as default, the current picture is left as it is.
        if (defaultImage != null) {
            loadProfilePicture(defaultImage.getFullImageElementId());
        }
        if (showAnimation) {
            thermometerWheel.spin();
            daysWheel.spin();
        }
        loadFundraisingPage();
        Request refreshRequest = ArtezApi.loginWithSavedAuth(
                new ProfileLoadListener(this), new ProfileErrorListener(this));
        refreshRequest.setTag(REQUEST_TAG);
        RequestQueueHolder.getInstance(getActivity()).addToRequestQueue(refreshRequest);
    }

    /**
     * The 0–100 percentage is scaled to the wheel's 0–1 range, so 45 gives 0.45 and the label
     * reads 45%. Amounts print with no decimals, so 1250.6 shows as $1251.
     */
    final void updateThermometer() {
        fullNameView.setText(participant.getFullName());
        amountView.setText(String.format("$%.0f", participant.getThermometerAmount()));
        goalView.setText(String.format("$%.0f", participant.getFundraisingGoal()));
        thermometerWheel.setProgress((float) (participant.getThermometerPercentage() / 100.0));
        percentView.setText(String.format("%.0f%%", participant.getThermometerPercentage()));
    }

    /**
     * The copy that ProfileImageTarget saved after the last download serves as the placeholder, so
     * the previous picture stays on screen while the new one loads. Without that file, the default
     * drawable is used instead.
     */
    private void loadProfilePicture(int fullImageElementId) {
        Bitmap filePic = null;
        Picasso picasso = Picasso.with(getActivity());
        try {
            FileInputStream fis = getActivity().openFileInput("profile_pic");
            filePic = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            Log.d(LOG_TAG, "Failure trying to load profile_pic ERROR:" + e.toString());
        }
        RequestCreator request = picasso.load(
                "https://secure.fundraising.example/registrant/imageWriter.aspx?ElementPropertyID="
                        + fullImageElementId).transform(cropCircle);
        if (filePic == null) {
            request.placeholder(R.drawable.default_profile_pic);
        } else {
            request.placeholder(new BitmapDrawable(getResources(), filePic));
        }
        request.into(imageTarget);
    }

    private void loadFundraisingPage() {
        pageLoaded = false;
        webView.loadUrl(String.format("https://secure.fundraising.example/registrant/FundraisingPage.aspx?RegistrationID=%1$s",
                participant.getRegistrationId()));
    }

    /**
     * Day counts come from integer division of millisecond gaps, so a shave date 36 hours away
     * shows 1. The wheel shows how much of the span from registration to shave date has passed.
     * For example, registered 20 days ago with 80 to go gives a total of 100 and progress 0.2.
     */
    final void updateCountdown() {
        int remaining = (int) ((udfs.getShaveDate().getTime() - new Date().getTime()) / DateUtils.DAY_IN_MILLIS);
        int passed = (int) ((new Date().getTime() - participant.getRegistrationDate().getTime()) / DateUtils.DAY_IN_MILLIS);
        int total = (int) ((udfs.getShaveDate().getTime() - participant.getRegistrationDate().getTime()) / DateUtils.DAY_IN_MILLIS);
        daysLeftView.setText(String.format("%d", remaining));
        shaveDateView.setText(displayDateFormat.format(udfs.getShaveDate()));
        daysWheel.setProgress( (float) ((double) passed / total));
    }

    /**
     * Sets up the page used to read the shave details: JavaScript is on, automatic image loading
     * is off, and the user agent string is the one the page screens use.
     */
    private void setupWebView() {
        webView.getSettings().setLoadsImagesAutomatically(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("MobileClient");
        // Remote inspection is switched on only for debuggable builds on KitKat or later, where
        // the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The bridge named android is added only below KitKat, where ProfileWebClient cannot use
        // evaluateJavascript and the page calls onShaveDate and onShaveType through it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.addJavascriptInterface(this, "android");
        }
        webView.setWebViewClient(new ProfileWebClient(this));
    }

    /**
     * Keeps the stored shave date in step with the page. It is reached from ShaveDateCallback or,
     * below KitKat, from the page itself.
     */
    @JavascriptInterface
    public void onShaveDate(final String rawShaveDate) {
        // Before KitKat the page calls in on a JavaBridge thread: the views change on the main one
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call re-enters this method on the main thread, where the check passes.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onShaveDate(rawShaveDate);
                }
            });
            return;
        }
        // Null once the fragment is detached, in which case a late value is dropped.
        if (getActivity() != null) {
            // evaluateJavascript returns a JSON value, so a string arrives wrapped in double
            // quotes that the parser would reject.
            String cleanDate = rawShaveDate.replace("\"", "");
            try {
                Date fetched = parseDateFormat.parse(cleanDate);
                // Dates are compared as epoch milliseconds, and only a real change is saved,
                // redrawn and reported to the host.
                if (fetched.getTime() != udfs.getShaveDate().getTime()) {
                    udfs.setShaveDate(fetched);
                    TransactionManager.getInstance().save(ProcessModelInfo.withModels(udfs));
                    updateCountdown();
                    listener.onShaveDateChanged();
                }
            } catch (ParseException e) { // Continue on unparseable dates
            }
        }
    }

    /**
     * Follows the same flow as onShaveDate: quotes are stripped, and only a differing value is
     * saved and redrawn, with no host callback.
     */
    @JavascriptInterface
    public void onShaveType(final String rawShaveType) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onShaveType(rawShaveType);
                }
            });
            return;
        }
        if (getActivity() != null) {
            String cleanType = rawShaveType.replace("\"", "");
            if (!udfs.getShaveType().equals(cleanType)) {
                udfs.setShaveType(cleanType);
                TransactionManager.getInstance().save(ProcessModelInfo.withModels(udfs));
                updateShaveType();
            }
        }
    }

    private void updateShaveType() {
        // Only the exact value Colour picks the colour label; any other type shows the shave
        // label.
        String shaveType = udfs.getShaveType().equals("Colour") ?
                getString(R.string.shave_type_color) : getString(R.string.shave_type_shave);
        shaveTypeView.setText(getString(R.string.shaving, shaveType));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener, or attaching fails with
        // a ClassCastException naming the activity.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; the callbacks that use it first check getActivity.
        listener = null;
    }

    @Override
    public void onRefresh() {
        refreshProfile(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued refresh so its listeners do not touch this fragment's views after it
        // is gone.
        RequestQueueHolder.getInstance(getActivity()).cancelAll(REQUEST_TAG);
    }

    /**
     * Implemented by the host activity, which is told when a fetched shave date differs from the
     * stored one and when a new profile picture has been saved.
     */
    public interface OnFragmentInteractionListener {
        void onShaveDateChanged();
        void onProfileImageChanged();
    }

}
