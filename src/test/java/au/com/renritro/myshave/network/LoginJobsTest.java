/*
 * Drives the login screen and the main screen's refreshes end to end. LoginActivity is set up, its
 * fields filled and its button clicked, and the test then waits on the looper for what the app
 * shows. Most tests talk to the ArtezStandIn server loaded with the accounts file, while one
 * points the API base at a port that was just closed. Request activity is observed through the
 * RequestQueue's event listener, which also sees requests the app builds internally. The last test
 * calls the requests' parseNetworkResponse directly with fixed bodies to pin the error each
 * malformed answer yields.
 */
package au.com.renritro.myshave.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.MyShaveApplication;
import au.com.renritro.myshave.R;
import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.model.MediaItemsImage;
import au.com.renritro.myshave.model.Message;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Personalization;
import au.com.renritro.myshave.model.Team;
import au.com.renritro.myshave.model.Udfs;
import au.com.renritro.myshave.ui.FeedFragment;
import au.com.renritro.myshave.ui.LoginActivity;
import au.com.renritro.myshave.ui.MainActivity;
import au.com.renritro.myshave.ui.ProfileFragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginJobsTest extends AppTestCase {

    @Test
    public void goodLoginSavesTheProfileAndUdfsDefaultsAndOpensMain() throws Exception {
        startServer();
        LoginActivity login = logIn(USER, PASSWORD);
        // peek leaves the intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(USER, AuthDataHelper.getAuthData().getUsername());
        // Each lookup is by primary key, so it checks both that the row was stored and that its
        // key was parsed.
        assertEquals("Ann Lee", Select.byId(Participant.class, 500101).getFullName());
        assertEquals("token-ann-lee", Select.byId(Personalization.class, "ann-lee").getUserToken());
        assertEquals("Clean Slates", Select.byId(Team.class, 9001).getTeamName());
        assertNotNull(Select.byId(MediaItemsImage.class, 810002));
        Udfs udfs = new Select().from(Udfs.class).querySingle();
        // After a login, the single Udfs row must hold the application's default shave date and
        // the type "Shave".
        assertEquals(MyShaveApplication.getDefaultShaveDate(), udfs.getShaveDate());
        assertEquals("Shave", udfs.getShaveType());
    }

    @Test
    public void wrongPasswordMarksThePasswordField() throws Exception {
        startServer();
        // Only the password differs from the stored account, so the error must land on the
        // password field, with no login saved and no activity started.
        LoginActivity login = logIn(USER, "shave2024");
        EditText password = (EditText) login.findViewById(R.id.password_field);
        idleUntil(() -> password.getError() != null);

        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());
        assertNull(AuthDataHelper.getAuthData());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRequiredAndSendNoRequest() throws Exception {
        startServer();
        // The listener is attached before the click, so any request queued by the click would be
        // counted; settle gives such a request time to show.
        AtomicInteger queued = new AtomicInteger();
        RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        queued.incrementAndGet();
                    }
                });
        LoginActivity login = logIn("", "");
        settle();

        String required = login.getString(R.string.error_field_required);
        assertEquals(required, ((EditText) login.findViewById(R.id.username_field)).getError().toString());
        assertEquals(required, ((EditText) login.findViewById(R.id.password_field)).getError().toString());
        assertEquals(0, queued.get());
    }

    @Test
    public void unreachableServerShowsServerErrorDialog() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket again leaves a local port with nothing listening,
        // so the connection is refused rather than answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Set before logIn so the login request is aimed at the closed port.
        System.setProperty("myshave.api.base", "http://127.0.0.1:" + closedPort);
        logIn(USER, PASSWORD);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server Error", shadowOf(dialog).getTitle().toString());
        assertNull(AuthDataHelper.getAuthData());
    }

    @Test
    public void profilePullToRefreshShowsTheNewAmount() throws Exception {
        signIn(USER, PASSWORD);
        // Counts only LogInRequest completions, so image or board requests finishing in the
        // meantime cannot end the waits early; the profile refresh is expected to send a new login
        // request.
        AtomicInteger finished = new AtomicInteger();
        RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request instanceof ArtezApi.LogInRequest) {
                        finished.incrementAndGet();
                    }
                });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first completion is MainActivity's own load at start; the second, awaited below, is
        // the refresh.
        idleUntil(() -> finished.get() == 1);
        ProfileFragment profile = fragment(main, ProfileFragment.class);
        TextView amount = (TextView) profile.getView().findViewById(R.id.thermometer_amount);
        assertEquals("$350", amount.getText().toString());

        // setAmount changes what the server answers for this user, so the refresh must read the
        // amount from a new response for the text to change from "$350" to "$1234".
        server.setAmount(USER, 1234);
        profile.onRefresh();
        idleUntil(() -> finished.get() == 2);

        assertEquals("$1234", amount.getText().toString());
    }

    @Test
    public void feedPullToRefreshSavesTheBoardAndListsItNewestFirst() throws Exception {
        signIn(USER, PASSWORD);
        // The server is stopped before MainActivity starts, so its first board load fails and the
        // list holds only one row, which is not a message.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.feed_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // startServer sets the API base again to the new server's port before the refresh is
        // triggered.
        startServer();
        fragment(main, FeedFragment.class).onRefresh();
        // Four items are that one row plus the three board messages.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        settle();

        assertEquals(3, new Select().from(Message.class).queryList().size());
        // Position 1 is the first row below the extra row, so it must hold the newest message.
        TextView first = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.message_text);
        assertEquals("We're halfway to our team goal, thanks everyone.", first.getText().toString());
    }

    @Test
    public void unparsableAnswersGiveTheirErrors() {
        // The JSON sits inside an XML string element. A literal null and a truncated object must
        // each give error code 1 (checked in loginError), each with its own message.
        String wrapper = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">%s</string>";
        assertEquals("No data returned", loginError(String.format(wrapper, "null")).getMessage());
        assertEquals("JSON parse error", loginError(String.format(wrapper, "{\"participant\": {")).getMessage());

        // The GET board request parses XML; an unclosed Message element must come back as an error
        // result with the message "XML parse error" rather than throw.
        ArtezApi.MessageBoardRequest get = new ArtezApi.MessageBoardRequest(Request.Method.GET, "http://127.0.0.1/", null, null);
        VolleyError xmlError = get.parseNetworkResponse(answer("<NewDataSet><Message><msgID>1</NewDataSet>")).error;
        assertEquals("XML parse error", xmlError.getMessage());

        // The POST form, with its extra file-name argument, throws a RuntimeException on a board
        // body instead of returning an error result.
        ArtezApi.MessageBoardRequest post = new ArtezApi.MessageBoardRequest(Request.Method.POST, "http://127.0.0.1/", "post.jpg", null, null);
        assertThrows(RuntimeException.class, () -> post.parseNetworkResponse(answer("<NewDataSet></NewDataSet>")));
    }

    private static VolleyError loginError(String body) {
        // Only parseNetworkResponse runs, so the URL is never contacted. The cast below fails with
        // ClassCastException if the error is not an ArtezApiError.
        VolleyError error = new ArtezApi.LogInRequest(Request.Method.GET, "http://127.0.0.1/", null, null, false)
                .parseNetworkResponse(answer(body)).error;
        assertEquals(1, ((ArtezApiError) error).getErrorCode());
        return error;
    }

    private static NetworkResponse answer(String body) {
        // A NetworkResponse built from the body bytes alone, with no headers.
        return new NetworkResponse(body.getBytes(StandardCharsets.UTF_8));
    }

    /** Types the account into LoginActivity and taps Log in. */
    private static LoginActivity logIn(String userName, String password) {
        // setup() takes the activity through create, start, postCreate and resume to visible, so
        // the views are laid out before they are filled in and clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.username_field)).setText(userName);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }
}
