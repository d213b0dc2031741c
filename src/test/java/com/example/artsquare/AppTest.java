package com.example.artsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.eventbean.PayOrderTemp;
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.utils.ApiService;
import com.example.artsquare.utils.SPHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import artsquare.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app against the stand-in server, started once in-process on a free port and set back to
 * its seed data before each test; the server setting points the app at it. Screens are laid out
 * on the phone-sized screen of the start command, with real text metrics, so that what they
 * show can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public abstract class AppTest {
    protected static StubServer server;
    private static HttpServer noData;
    /** How many calls the server of noData() has answered. */
    protected static final AtomicInteger noDataAnswers = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("artsquare.server", server.baseUrl());
        server.reset();
        // Screens of earlier tests stay subscribed to the bus; they would answer this test's events.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        EventBus.getDefault().removeAllStickyEvents();
        // A load that an earlier test left waiting for the main thread would hold every later load of that image.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** The stand-in server's data (Store), for a case its API cannot make, e.g. no cities. */
    protected static Object store() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "s");
    }

    /** Points the app at a server that answers every call with success and no data (data null). */
    protected static void noData() throws IOException {
        if (noData == null) {
            noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            noData.createContext("/", ex -> {
                byte[] body = "{\"code\":10200,\"message\":\"操作成功\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
                noDataAnswers.incrementAndGet();
            });
            noData.start();
        }
        System.setProperty("artsquare.server", "http://127.0.0.1:" + noData.getAddress().getPort() + "/artsquare/");
    }

    /** Runs the main looper for half a second, for answers that leave the screen as it was. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** What the order, delete and pay dialogs post to the screens that listen, once a test registers itself on the bus. */
    protected final List<String> posted = new ArrayList<>();

    @Subscribe
    public void posted(TuiKuanStatus status) {
        posted.add(status.getStatus());
    }

    @Subscribe
    public void posted(ShouHuoStatus status) {
        posted.add(status.getStatus());
    }

    @Subscribe
    public void posted(PayOrderTemp result) {
        posted.add(result.getS());
    }

    protected static ApiService api() {
        return new ApiClient().getInstance().getApi();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Whether a user sees the whole of a view once its screen is laid out: it has room, and a text
     * view has room for every line of its text.
     */
    protected static boolean seen(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        if (!(view instanceof TextView)) {
            return true;
        }
        TextView text = (TextView) view;
        Layout layout = text.getLayout();
        int width = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getLineWidth(line) > width) {
                return false;
            }
        }
        return layout.getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
    }

    /** Fails unless each of these views under root is seen whole. */
    protected static void assertSeen(View root, int... ids) {
        for (int id : ids) {
            assertTrue(root.getResources().getResourceEntryName(id) + " is not seen", seen(root.findViewById(id)));
        }
    }

    protected static void assertSeen(Activity screen, int... ids) {
        assertSeen(screen.getWindow().getDecorView(), ids);
    }

    /** The bytes the server serves at url, e.g. an upload. */
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** What the image picker returns: the picked files as ImageItems. */
    protected static Intent picked(File... files) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : files) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            item.uri = Uri.fromFile(f);
            items.add(item);
        }
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** Hands the screen the result of the screen it started last for a result, which must be of the given type. */
    protected static void handBack(Activity screen, Class<? extends Activity> started, int resultCode, Intent data) {
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(started.getName(), request.getComponent().getClassName());
        shadowOf(screen).receiveResult(request, resultCode, data);
    }

    /** The screen that a network answer starts, once it has started it. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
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
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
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
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), ListView.class, lists);
        for (int level = 0; level < positions.length; level++) {
            ListView list = lists.get(level);
            list.performItemClick(null, positions[level], positions[level]);
        }
        click(labelled(picker.getWindow().getDecorView(), "确定"));
    }

    /** The view under root that shows this word, as a user finds a button. */
    protected static TextView labelled(View root, String word) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView text : texts) {
            if (text.isShown() && text.getText().toString().equals(word)) {
                return text;
            }
        }
        throw new AssertionError("nothing shows " + word);
    }

    private static <V extends View> void collect(View root, Class<V> type, List<V> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The device's media store: keeps what is inserted and answers a query for one row, or for all. */
    public static class Media extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            for (int r = 0; r < rows.size(); r++) {
                if (last.matches("\\d+") && Integer.parseInt(last) != r + 1) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = rows.get(r).get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The screen that the last navigation started, checked and created. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
