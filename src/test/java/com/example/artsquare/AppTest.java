package com.example.artsquare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.utils.SPHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import artsquare.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app against the stand-in server, started once in-process on a free port and set back to
 * its seed data before each test; the server setting points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("artsquare.server", server.baseUrl());
        server.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SPHelper prefs() {
        return new SPHelper(context(), "appSeeting");
    }

    /** The session that a login stores, for a seeded user (all seeded users share the password 123456). */
    protected static void signIn(String id, String phone) {
        SPHelper sp = prefs();
        sp.put("id", id);
        sp.put("phone", phone);
        sp.put("login", true);
    }

    /** Runs the main looper until the condition holds; the server answers on its own threads meanwhile. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the image code that a screen shows, once it has one (the screen keeps its codeKey). */
    protected static String imageCode(Activity screen) {
        await(() -> server.imageCode(ReflectionHelpers.getField(screen, "codeKey")) != null);
        return server.imageCode(ReflectionHelpers.getField(screen, "codeKey"));
    }

    protected static void awaitToast(String text) {
        try {
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((android.widget.EditText) screen.findViewById(id)).setText(text);
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps row i of a list once the list holds more than i rows. */
    protected static void clickRow(RecyclerView list, int i) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        click(row(list, i));
    }

    /** Picks one option per level in the latest option picker and confirms it. */
    protected static void pick(int... positions) {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<android.widget.ListView> lists = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), android.widget.ListView.class, lists);
        for (int level = 0; level < positions.length; level++) {
            android.widget.ListView list = lists.get(level);
            list.performItemClick(null, positions[level], positions[level]);
        }
        java.util.List<android.widget.TextView> texts = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), android.widget.TextView.class, texts);
        for (android.widget.TextView text : texts) {
            if (text.getText().toString().equals("确定")) {
                click(text);
                return;
            }
        }
        fail("no confirm button");
    }

    private static <V extends View> void collect(View root, Class<V> type, java.util.List<V> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The screen that the last navigation started, checked and created. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
