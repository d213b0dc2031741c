/*
 * Tests the selling flow against the test backend: listing a signed-in user's posted works,
 * opening, editing and deleting them, and publishing a work whose pictures are uploaded through
 * the image picker. myPosts opens MyPostActivity the way the app does, from the main screen's
 * tv_send. pickImages stands in for the picker by answering its result request with chosen files,
 * and images creates those files. Some tests point the artsquare.server system property at an
 * unreachable or wrong base URL partway through, so requests made after that point fail.
 */
package com.example.artsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.AddrepostActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.act.MyPostActivity;
import com.example.artsquare.act.TypeActivity;
import com.example.artsquare.dialog.DelDialog;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling works: my posted works, publish and edit a work. */
public class SellingTest extends AppTest {

    /**
     * Looks up a TextView by id inside row i of a list.
     */
    private static TextView text(RecyclerView list, int i, int id) {
        return row(list, i).findViewById(id);
    }

    /** My posted works from the drawer's tv_send; its list holds the header and then the works. */
    private static ActivityController<MyPostActivity> myPosts() {
        // The intent that MainActivity actually started is reused to build MyPostActivity. The
        // controller is returned so a caller can pause and resume the screen to make it reload.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_send));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPostActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyPostActivity.class, intent).setup();
    }

    /** Taps the add slot of a picture list and hands the screen what the picker returns for these files. */
    private static void pickImages(AddrepostActivity screen, int list, File... files) {
        RecyclerView slots = screen.findViewById(list);
        // The add slot is always the last row. For example, with 5 pictures the list has 6 rows
        // and the slot is at index 5.
        click(row(slots, slots.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's for-result intent also sits in the plain started queue. Taking it out here
        // means later next() calls see only later starts.
        assertEquals(picker.intent, shadowOf(screen).getNextStartedActivity());
        // The screen is answered with result code 1004 and the data intent that picked(files)
        // builds.
        shadowOf(screen).receiveResult(picker.intent, 1004, picked(files));
    }

    /**
     * Each file gets distinct content ("image 0", "image 1", ...), so an upload can be compared
     * byte for byte with what the server serves back.
     */
    private static File[] images(int count) throws IOException {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = File.createTempFile("work" + i, ".png", context().getCacheDir());
            Files.write(files[i].toPath(), ("image " + i).getBytes());
        }
        return files;
    }

    @Test
    public void myWorksOpenEditAddDeleteThenEmpty() {
        // User 2 has one work, so the list has 2 rows: the header and that work.
        signIn("2", "13800000002");
        MyPostActivity screen = myPosts().get();
        RecyclerView list = screen.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("青釉茶盏", text(list, 1, R.id.goodsName).getText().toString());
        assertEquals("¥360.00", text(list, 1, R.id.goodsPrice).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_zhantu).getVisibility());

        // Tapping the row opens details for goods 103. Its edit button opens AddrepostActivity
        // with from "2" and the goods id, while viewRight opens it with from "1" for a new work.
        click(row(list, 1));
        assertEquals("103", next(screen, GoodsDetailsActivity.class).getIntent().getStringExtra("goodsId"));
        click(labelled(row(list, 1), "编辑"));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddrepostActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("from"));
        assertEquals("103", edit.getStringExtra("goodsid"));
        click(screen.findViewById(R.id.viewRight));
        assertEquals("1", next(screen, AddrepostActivity.class).getIntent().getStringExtra("from"));

        // Delete asks for confirmation in a dialog. After confirming, the list reloads to just the
        // header and the empty-state image shows.
        click(labelled(row(list, 1), "删除"));
        assertEquals("是否删除此艺术品信息?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_info));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        awaitToast("删除成功");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_zhantu).getVisibility());
    }

    @Test
    public void publishUploadsThePicturesThenTheWorkIsListed() throws IOException {
        signIn("2", "13800000002");
        ActivityController<MyPostActivity> posts = myPosts();
        MyPostActivity mine = posts.get();
        click(mine.findViewById(R.id.viewRight));
        AddrepostActivity screen = next(mine, AddrepostActivity.class);
        // Uploads need the upload token, so the test waits until the screen has fetched one.
        await(() -> screen.getToken() != null && !screen.getToken().isEmpty());
        click(screen.findViewById(R.id.tv_save));
        awaitToast("请上传主图");

        // A cancelled picker leaves the add slot.
        RecyclerView main = screen.findViewById(R.id.recy_zhu);
        // With no pictures, the only row is the add slot at index 0, and a cancelled result leaves
        // the count at 1.
        click(row(main, 0));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(1, main.getAdapter().getItemCount());

        File[] files = images(5);
        pickImages(screen, R.id.recy_zhu, files);
        // Five main pictures plus the slot make 6 rows, and tapping the slot then refuses more.
        // The detail list allows 9, so it holds 9 pictures plus the slot in 10 rows.
        await(() -> main.getAdapter().getItemCount() == 6);
        click(row(main, 5));
        awaitToast("最多上传5张图片");
        RecyclerView detail = screen.findViewById(R.id.recy_fu);
        pickImages(screen, R.id.recy_fu, images(9));
        await(() -> detail.getAdapter().getItemCount() == 10);
        click(row(detail, 9));
        awaitToast("最多上传9张图片");

        click(screen.findViewById(R.id.ll_type));
        TypeActivity types = next(screen, TypeActivity.class);
        // Confirming without a selection is refused. Selecting row 2 returns "3" as the path
        // extra.
        click(types.findViewById(R.id.tv_ok));
        awaitToast("请选择分类");
        clickRow(types.findViewById(R.id.recyview), 2);
        click(types.findViewById(R.id.tv_ok));
        assertEquals("3", shadowOf(types).getResultIntent().getStringExtra("path"));
        // Robolectric does not pass a finished activity's result back to its caller, so the result
        // is delivered by hand with TypeActivity's own starting intent.
        shadowOf(screen).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("陶艺", ((TextView) screen.findViewById(R.id.tv_fenlei)).getText().toString());

        type(screen, R.id.et_title, "白瓷小碗");
        type(screen, R.id.et_price, "88");
        type(screen, R.id.et_youfei_price, "6");
        // ll_yes chooses the freight option that the final assertion expects to be saved as 0,
        // even though 6 was typed.
        click(screen.findViewById(R.id.ll_yes));
        click(screen.findViewById(R.id.tv_save));
        awaitToast("发布成功");
        assertTrue(screen.isFinishing());

        // Pausing and resuming makes the list reload. The new work comes first at row 1, and its
        // price 88 is shown as "¥88.00".
        posts.pause().resume();
        RecyclerView list = mine.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("白瓷小碗", text(list, 1, R.id.goodsName).getText().toString());
        assertEquals("¥88.00", text(list, 1, R.id.goodsPrice).getText().toString());
        // The work's main image is the first picked file, served back with the same bytes.
        assertArrayEquals(Files.readAllBytes(files[0].toPath()), served(mine.getList().get(0).getGoodsImg()));
        assertEquals(0, api().getdetail(mine.getList().get(0).getGoodsId()).execute().body().getData().getFreight(), 0);
    }

    @Test
    public void editLoadsTheWorkAndSavesItInPlace() throws IOException {
        // User 1 has two works, so the list has 3 rows, and row 2 is the work being edited.
        signIn("1", "13800000001");
        MyPostActivity mine = myPosts().get();
        RecyclerView list = mine.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 3);
        click(labelled(row(list, 2), "编辑"));
        AddrepostActivity screen = next(mine, AddrepostActivity.class);
        TextView title = screen.findViewById(R.id.et_title);
        // The edit screen fills in asynchronously. Each picture list then holds the one loaded
        // picture plus the add slot, and the freight shows as "20.0".
        await(() -> "秋日白桦林".equals(title.getText().toString()));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recy_zhu)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recy_fu)).getAdapter().getItemCount());
        assertEquals("20.0", ((TextView) screen.findViewById(R.id.et_youfei_price)).getText().toString());

        title.setText("秋日白桦林（修订）");
        click(screen.findViewById(R.id.ll_type));
        TypeActivity types = next(screen, TypeActivity.class);
        clickRow(types.findViewById(R.id.recyview), 2);
        click(types.findViewById(R.id.tv_ok));
        shadowOf(screen).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        click(screen.findViewById(R.id.tv_save));
        awaitToast("发布成功");
        // The chosen category is saved, and the loaded freight (不包邮, 20) is kept.
        String saved = new String(served(server.baseUrl() + "api/goods/sale/detail?goodsId=101"), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"categoryId\":\"3\"") && saved.contains("\"freight\":20.0"));
        // On a freshly opened list the count stays 3 and row 2 carries the new title, so the save
        // changed the work rather than adding one.
        MyPostActivity again = myPosts().get();
        RecyclerView reloaded = again.findViewById(R.id.recyview);
        await(() -> reloaded.getAdapter().getItemCount() == 3
                && "秋日白桦林（修订）".equals(text(reloaded, 2, R.id.goodsName).getText().toString()));
    }

    /** A phone whose build.prop marks it as MIUI; the picker still hands back its items. */
    @Test
    public void onAMiuiPhoneThePickedPicturesAreUploaded() throws IOException {
        // A temporary system root holds a build.prop with the MIUI key, and Environment's
        // DIR_ANDROID_ROOT is pointed at it. The finally block restores the old root so later
        // tests see the usual system.
        File system = Files.createTempDirectory("system").toFile();
        Files.write(new File(system, "build.prop").toPath(), "ro.miui.ui.version.name=V14\n".getBytes());
        File root = ReflectionHelpers.getStaticField(Environment.class, "DIR_ANDROID_ROOT");
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", system);
        try {
            signIn("2", "13800000002");
            MyPostActivity mine = myPosts().get();
            click(mine.findViewById(R.id.viewRight));
            AddrepostActivity screen = next(mine, AddrepostActivity.class);
            await(() -> !screen.getToken().isEmpty());
            File[] files = images(2);
            pickImages(screen, R.id.recy_zhu, files);
            // After both uploads, listZhu holds two served image addresses and then an empty entry
            // for the add slot. The second entry serves the second file's bytes.
            await(() -> screen.getListZhu().size() == 3 && screen.getListZhu().get(2).isEmpty());
            assertArrayEquals(Files.readAllBytes(files[1].toPath()), served(screen.getListZhu().get(1)));
        } finally {
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
        }
    }

    @Test
    public void withoutTheNetworkAFailedSaveSaysSoAndAFailedUploadGivesTheSlotBack() throws IOException {
        signIn("1", "13800000001");
        MyPostActivity mine = myPosts().get();
        RecyclerView list = mine.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 3);
        click(labelled(row(list, 2), "编辑"));
        AddrepostActivity screen = next(mine, AddrepostActivity.class);
        await(() -> ((RecyclerView) screen.findViewById(R.id.recy_zhu)).getAdapter().getItemCount() == 2);
        // The server address is switched only after the edit screen has loaded, so only the save
        // fails. The toast carries the connection error, and the screen stays open.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        click(screen.findViewById(R.id.tv_save));
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(screen.isFinishing());

        // Opened without the server, the upload token never arrives and the upload fails.
        click(mine.findViewById(R.id.viewRight));
        AddrepostActivity fresh = next(mine, AddrepostActivity.class);
        // Toasts are reset so that the wait below sees only the failed upload.
        ShadowToast.reset();
        pickImages(fresh, R.id.recy_zhu, images(2));
        // When the upload fails, the picked pictures are dropped and only the add slot remains.
        await(() -> ShadowToast.getLatestToast() != null && fresh.getListZhu().size() == 1);
        assertEquals(1, ((RecyclerView) fresh.findViewById(R.id.recy_zhu)).getAdapter().getItemCount());
    }

    @Test
    public void backingOutOfTheCategoriesWhileThePicturesUploadKeepsThem() throws IOException {
        signIn("2", "13800000002");
        MyPostActivity mine = myPosts().get();
        click(mine.findViewById(R.id.viewRight));
        AddrepostActivity screen = next(mine, AddrepostActivity.class);
        await(() -> !screen.getToken().isEmpty());
        // Backing out of TypeActivity with result code 1111 and no data, while three uploads are
        // in flight, must not lose them: 3 pictures plus the slot make 4 rows.
        pickImages(screen, R.id.recy_zhu, images(3));
        screen.findViewById(R.id.ll_type).performClick();
        handBack(screen, TypeActivity.class, 1111, null);
        RecyclerView main = screen.findViewById(R.id.recy_zhu);
        await(() -> main.getAdapter().getItemCount() == 4);
    }

    @Test
    public void deleteReportsAnErrorStatusOrNoServerAndCloses() {
        signIn("2", "13800000002");
        MyPostActivity screen = myPosts().get();
        // A wrong path on the live server is answered with "Not Found", and a closed port gives a
        // connection failure. In both cases the dialog closes after reporting.
        String[][] failures = {{server.baseUrl().replace("/artsquare/", "/gone/"), "Not Found"},
                {"http://127.0.0.1:1/artsquare/", "Failed to connect to /127.0.0.1:1"}};
        for (String[] failure : failures) {
            System.setProperty("artsquare.server", failure[0]);
            // A new dialog is built for goods 103 in each round, because the previous one has been
            // dismissed.
            Dialog dialog = new DelDialog(screen, R.style.MyDialogStyle, "103", "1");
            dialog.show();
            click(dialog.findViewById(R.id.btn_commit));
            awaitToast(failure[1]);
            assertFalse(dialog.isShowing());
        }
    }
}
