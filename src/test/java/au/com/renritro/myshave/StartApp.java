/*
 * Starts the ArtezStandIn server, then launch builds the launcher intent's activity under
 * Robolectric. Whenever that activity finishes during onCreate after starting another, launch
 * destroys it and recurses on the started intent. The activity that stays is taken to visible, its
 * on-screen texts are printed by a depth-first walk of the view tree, and its decor view is drawn
 * into a bitmap written as a PNG. The NATIVE graphics mode is what lets draw produce real pixels.
 */
package au.com.renritro.myshave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.renritro.myshave.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the API stand-in, launches the launcher activity
 * as a phone would, follows the activities it hands over to, prints the one on screen with its
 * texts and saves its picture as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        startServer();
        Activity activity = launch(new Intent(Intent.ACTION_MAIN).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        System.out.println("On screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // The decor view only has a size after the layout done in visible(); createBitmap throws
        // on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /** Creates the intent's activity; one that finishes in onCreate hands on to the next it started. */
    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        // Unchecked cast: the component's class name must name an Activity subclass on the test
        // classpath.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        // getNextStartedActivity also removes the intent from the shadow, so each level of
        // recursion sees only what its own activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Both conditions are needed: an activity that started another but stays open is itself
        // the one shown. Recursion stops at the first activity that does not finish.
        if (activity.isFinishing() && next != null) {
            controller.destroy();
            return launch(next);
        }
        // Only the final activity runs the rest of its lifecycle up to visible.
        controller.start().postCreate(null).resume().visible();
        // Two settles give about a second for the first requests and image loads to land before
        // the screen is read.
        settle();
        settle();
        return activity;
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect returns false for views that are not on screen, so hidden or
        // clipped texts are skipped, as are empty ones.
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
