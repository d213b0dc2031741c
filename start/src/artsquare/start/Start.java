/*
 * Runs the app once outside a test suite. main starts StubServer and publishes its URL in the
 * artsquare.server system property before anything starts the app, then runs the nested Launcher
 * through JUnitCore so that Robolectric hosts it. Launcher resolves the launcher Activity, brings
 * it to visible, and keeps draining the main looper until filled reports the lists and their
 * images loaded or 30 seconds pass. Only after that does it read the texts and draw the
 * screenshot.
 */
package artsquare.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import artsquare.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stand-in server on a free port, points the app's server setting at
 * it, then starts the app the way Android does, through the launcher Activity of its manifest, in
 * Robolectric; prints the texts that the start screen shows and writes a screenshot of it.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() then reports the address it
        // actually got.
        StubServer server = StubServer.start(0);
        System.setProperty("artsquare.server", server.baseUrl());
        System.out.println("Server: " + server.baseUrl());
        // Running Launcher as a JUnit class makes its Robolectric runner and annotations apply.
        // Failures are collected in the Result rather than thrown, so they are printed here.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        // The exit status is 0 only when the JUnit run had no failures, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app in Robolectric on a phone-sized screen, with native graphics so that the screen can be drawn. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public static class Launcher {

        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // The launch Intent names the MAIN/LAUNCHER Activity of the merged manifest. If there
            // is none, the Intent is null and the next line throws.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The same Intent is passed in, so the Activity's getIntent() sees it. The lifecycle
            // calls follow Android's launch order up to a visible window.
            Activity screen = Robolectric.buildActivity(type, intent).create().start().resume().visible().get();
            System.out.println("Launcher: " + type.getName());

            // Polls for up to 30 seconds of wall time. Each pass runs the tasks queued on
            // Robolectric's paused main looper, then sleeps 20 ms so that other threads can post
            // results back.
            long end = System.currentTimeMillis() + 30000;
            while (!filled(screen.getWindow().getDecorView()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            List<TextView> texts = new ArrayList<>();
            views(screen.getWindow().getDecorView(), TextView.class, texts);
            System.out.println("Texts shown:");
            for (TextView text : texts) {
                // A text is printed only if it is shown, has part of itself inside the visible
                // window, and is not empty. Hidden, clipped and blank views are skipped.
                if (text.isShown() && text.getGlobalVisibleRect(new Rect()) && text.getText().length() > 0) {
                    System.out.println("  " + text.getText());
                }
            }

            View root = screen.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view; createBitmap throws if that
            // size is zero. The NATIVE graphics mode is what makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if
            // target/ does not exist there.
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }

        /** Every list on the screen holds rows from the server, and every image in them is loaded. */
        private static boolean filled(View root) {
            List<RecyclerView> lists = new ArrayList<>();
            views(root, RecyclerView.class, lists);
            List<ImageView> images = new ArrayList<>();
            for (RecyclerView list : lists) {
                // A shown list with no adapter, or with no rows, counts as not yet filled. Hidden
                // lists are not waited for.
                if (list.isShown() && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0)) {
                    return false;
                }
                // Images are gathered only from inside lists, so images elsewhere on the screen
                // never hold up the wait.
                views(list, ImageView.class, images);
            }
            for (ImageView image : images) {
                // A shown image with no drawable yet counts as not loaded.
                if (image.isShown() && image.getDrawable() == null) {
                    return false;
                }
            }
            // With no lists at all the screen never counts as filled, so such a screen waits the
            // full 30 seconds.
            return !lists.isEmpty();
        }

        /**
         * Walks the view tree depth-first in child-index order and adds every view of the given
         * type, including the root itself. Nested matches are all added.
         */
        private static <V extends View> void views(View root, Class<V> type, List<V> found) {
            if (type.isInstance(root)) {
                found.add(type.cast(root));
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    views(((ViewGroup) root).getChildAt(i), type, found);
                }
            }
        }
    }
}
