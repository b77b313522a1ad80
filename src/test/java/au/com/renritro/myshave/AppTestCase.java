/*
 * Gives every Robolectric test in the app a shared base. It has helpers that start the
 * ArtezStandIn server and point the app's API base at it through a system property, sign in
 * through the app's real login request, and pump the main looper until asynchronous work lands.
 * Volley delivers responses on the main looper, so tests call signIn, idleUntil or settle before
 * asserting. After each test, resetStatics stops the server and clears singletons held in static
 * fields, so the next test's application builds them fresh. It reaches those libraries through
 * reflection on their private field and method names.
 */
package au.com.renritro.myshave;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.model.AuthData;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.RequestQueueHolder;
import au.com.renritro.myshave.standin.ArtezStandIn;

import com.parse.Parse;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the Robolectric tests: the real MyShaveApplication starts each test; statics that
 * outlive it (Parse's plugins, the request queue, Picasso and its threads) are reset after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String USER = "ann.lee@example.com";
    protected static final String PASSWORD = "shave2025";

    /**
     * Set by startServer and checked by signIn and resetStatics; null means no server runs in this
     * test.
     */
    protected ArtezStandIn server;

    /** Starts the API stand-in on 127.0.0.1 and points the app at it. */
    protected ArtezStandIn startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real address is only known afterwards
        // through baseUrl().
        server = ArtezStandIn.start(0, Paths.get("stubs/server/accounts.json"));
        System.setProperty("myshave.api.base", server.baseUrl());
        return server;
    }

    /**
     * Logs in through the app's own request against the stand-in and saves the login, as
     * LoginActivity does on success: the participant's data is then in the database.
     */
    protected void signIn(String userName, String password) throws Exception {
        if (server == null) {
            startServer();
        }
        // A one-element array because a lambda can only capture an effectively final local. Both
        // callbacks set it, so the wait ends on success and on failure alike.
        final boolean[] done = new boolean[1];
        RequestQueueHolder.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                ArtezApi.login(userName, password, response -> done[0] = true, error -> done[0] = true));
        idleUntil(() -> done[0]);
        // Runs whichever callback fired, so the stored login does not depend on the response;
        // later assertions on the database show what the server answered.
        AuthDataHelper.setAuthData(new AuthData(userName, password));
    }

    /** Runs the main looper until the condition holds (Volley delivers there), for at most 10 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the shadow looper's clock by 20 ms and also sleeps 20 ms of real
        // time, because Volley's network threads run on the wall clock; 500 rounds give the 10 s
        // ceiling. If the condition never holds, the loop ends without error and the caller's
        // assertion reports it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A last idle runs anything the final delivery posted, such as view updates queued by a
        // callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work, frames and background loads (Picasso, Volley) finish: about half a second. */
    protected static void settle() throws InterruptedException {
        // Ten rounds of 50 ms, both on the looper clock and in real time, give the half second.
        // Unlike idleUntil it waits on no condition, so it suits cases with no single event to
        // watch for.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The activity's fragment of the given type (MainActivity's pager keeps all three tabs). */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // get() throws NoSuchElementException when no fragment of that type is attached; if
        // several match, the first one wins.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    /** Clicks the toolbar's navigation button (its burger, arrow or X). */
    protected static void clickNavigation(Toolbar toolbar) {
        // Clicks every ImageButton child, not only the first, so this relies on the navigation
        // button being the toolbar's only ImageButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Runs after each test, in this order: server, request queue, Picasso, Parse. The queue is
     * stopped before its static is nulled so that its worker threads end rather than linger behind
     * a dropped reference.
     */
    @After
    public void resetStatics() throws Exception {
        if (server != null) {
            server.stop();
        }
        Field instance = RequestQueueHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((RequestQueueHolder) instance.get(null)).getRequestQueue().stop();
            instance.set(null, null);
        }
        // Picasso's static singleton is cleared and the old instance shut down, so its threads end
        // and the next test's first Picasso.with builds a new one.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        Picasso previous = (Picasso) picasso.get(null);
        if (previous != null) {
            picasso.set(null, null);
            previous.shutdown();
        }
        // Parse keeps state in statics. The eventually queue field is nulled, and both the
        // ParseCorePlugins instance (reached through getInstance) and ParsePlugins are reset
        // through their non-public reset methods, so the next test's Parse initialisation does not
        // meet registrations left by this one.
        setStatic(Parse.class, "eventuallyQueue", null);
        Class<?> corePlugins = Class.forName("com.parse.ParseCorePlugins");
        Method getInstance = corePlugins.getMethod("getInstance");
        getInstance.setAccessible(true);
        Object plugins = getInstance.invoke(null);
        Method reset = corePlugins.getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(plugins);
        Method pluginsReset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        pluginsReset.setAccessible(true);
        pluginsReset.invoke(null);
    }

    /**
     * Writes a static field by reflection past private access; throws NoSuchFieldException if the
     * class has no field of that name.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
