/*
 * Robolectric tests of the signed-in user's own screens: collections, the personal page and the
 * profile editor, each reached from MainActivity or built directly. Each test signs in, seeds
 * server state through api() calls, taps views, and waits with await until asynchronous answers
 * reach the adapters. It then checks the screen and reads back from the server what was stored.
 * Picks come back from ImageGridActivity or MusicActivity through handBack, and the tests wait for
 * a non-empty upload token before handing a pick back. Two tests point the artsquare.server
 * property at a port with no listener so that every upload fails.
 */
package com.example.artsquare;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.CollecTionActivity;
import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.EditDetailsActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.act.MusicActivity;
import com.example.artsquare.act.PersonalDetailsActivity;
import com.example.artsquare.bean.UserInfoBean;
import com.example.artsquare.eventbean.OpenXiangce;
import com.example.artsquare.fragment.CollectionFragment;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me: my collections, my personal page, edit my profile. */
public class MeTest extends AppTest {

    /**
     * Runs MainActivity through create, start and resume and returns it. Each call yields a new
     * instance, so a test keeps the one it taps through.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Text of the user-name view in row i. The same id is read for goods rows, course rows and the
     * works in the personal page's nested list.
     */
    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.tv_user_name);
    }

    @Test
    public void collectionsListWhatWasCollected() throws IOException {
        // User 4 collects goods 103 and course 201 before any screen opens, so the first fetch of
        // each tab finds exactly one item.
        signIn("4", "13800000004");
        api().shoucang("4", "103", "0").execute();
        api().collect("4", "201", "0").execute();
        MainActivity main = main();
        click(main.findViewById(R.id.tv_collect));
        CollecTionActivity screen = next(main, CollecTionActivity.class);
        RecyclerView list = screen.findViewById(R.id.re_shoplist);
        // The list fills asynchronously, so the test waits for one row instead of reading it at
        // once.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("青釉茶盏", name(list, 0));
        clickRow(list, 0);
        // A goods row passes its id to GoodsDetailsActivity as the goodsId extra.
        assertEquals("103", next(screen, GoodsDetailsActivity.class).getIntent().getStringExtra("goodsId"));
        click(screen.findViewById(R.id.tv_collect_course));
        // The course tab reuses the same RecyclerView, and the goods list also had one row. The
        // wait therefore also checks the name, so a stale goods row is not read.
        await(() -> list.getAdapter().getItemCount() == 1 && name(list, 0).equals("书法入门十讲"));
        clickRow(list, 0);
        // Course rows use the same goodsId extra key as goods rows.
        assertEquals("201", next(screen, CourseDetailsActivity.class).getIntent().getStringExtra("goodsId"));

        // The same lists are also reachable as a CollectionFragment inside MainActivity's fragment
        // container.
        click(main.findViewById(R.id.ll_collection));
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentid) instanceof CollectionFragment);
        View strip = main.getSupportFragmentManager().findFragmentById(R.id.fragmentid).getView();
        // Calling collect with "1" for course 201 before the tab is tapped leaves the course fetch
        // empty, as the assertions below show.
        api().collect("4", "201", "1").execute();
        click(strip.findViewById(R.id.tv_collect_course));
        // An empty answer shows the iv_zhantu placeholder and leaves the adapter at 0 rows.
        await(() -> strip.findViewById(R.id.iv_zhantu).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) strip.findViewById(R.id.re_shoplist)).getAdapter().getItemCount());
    }

    @Test
    public void personalPageShowsMyShopAndChangesTheCover() throws IOException {
        signIn("1", "13800000001");
        MainActivity main = main();
        click(main.findViewById(R.id.tv_enter));
        PersonalDetailsActivity page = next(main, PersonalDetailsActivity.class);
        RecyclerView header = page.findViewById(R.id.mrecyview);
        // The header is row 0 of mrecyview and holds the name and a nested list. The wait covers
        // both the name and the two works before either is read.
        await(() -> text(row(header, 0), R.id.tv_name).equals("林墨")
                && ((RecyclerView) row(header, 0).findViewById(R.id.recyview_list)).getAdapter().getItemCount() == 2);
        assertEquals("林墨画室", text(row(header, 0), R.id.tv_show_name));
        assertEquals("墨竹图", name(row(header, 0).findViewById(R.id.recyview_list), 0));
        // User 1 has no audio at this point, so tapping the audio icon toasts "没有音频".
        click(page.findViewById(R.id.iv_audio));
        awaitToast("没有音频");

        // The header's course tab switches the nested list from two works to one course, whose id
        // 202 reaches CourseDetailsActivity.
        click(row(header, 0).findViewById(R.id.tv_collect_course));
        await(() -> ((RecyclerView) row(header, 0).findViewById(R.id.recyview_list)).getAdapter().getItemCount() == 1);
        clickRow(row(header, 0).findViewById(R.id.recyview_list), 0);
        assertEquals("202", next(page, CourseDetailsActivity.class).getIntent().getStringExtra("goodsId"));

        // The cover is picked only after getMtoken is no longer empty, because the upload needs
        // the token.
        await(() -> !"".equals(page.getMtoken()));
        click(row(header, 0).findViewById(R.id.iv_bg));
        File cover = file("cover.png", "cover");
        // The picker result uses code 1004 and carries the cover file.
        handBack(page, ImageGridActivity.class, 1004, picked(cover));
        // Success sets mpicPath and copies it into the user bean's shop image. The next assertion
        // then checks that the server serves the file's own bytes at that path.
        await(() -> !page.getMpicPath().isEmpty() && page.getUserBean().getShopImg().equals(page.getMpicPath()));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), served(page.getMpicPath()));
    }

    @Test
    public void editProfileUploadsAvatarAndAudioThenSaves() throws IOException {
        signIn("1", "13800000001");
        File song = file("song.mp3", "la la la");
        // Registers the Media provider under MediaStore's authority, so the inserted audio row is
        // the one MusicActivity lists as row 0.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ContentValues audio = new ContentValues();
        audio.put(MediaStore.Audio.Media.TITLE, "晚风");
        audio.put(MediaStore.Audio.Media.DATA, song.getPath());
        context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audio);
        // Every data source gets a 1000 ms duration and no preparation delay, so a player pointed
        // at the uploaded audio can prepare and play later in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = main();
        click(main.findViewById(R.id.tv_enter));
        PersonalDetailsActivity page = next(main, PersonalDetailsActivity.class);
        RecyclerView header = page.findViewById(R.id.mrecyview);
        // The editor opens only once the user bean has loaded, since its nickname field is checked
        // against the loaded name.
        await(() -> page.getUserBean() != null);
        click(row(header, 0).findViewById(R.id.tv_edit));
        EditDetailsActivity edit = next(page, EditDetailsActivity.class);
        assertEquals("林墨", text(edit.findViewById(android.R.id.content), R.id.et_nick));
        await(() -> !"".equals(edit.getMtoken()));

        click(edit.findViewById(R.id.iv_head));
        // A cancelled pick with no data toasts "没有数据". The second tap then picks a real file.
        handBack(edit, ImageGridActivity.class, Activity.RESULT_CANCELED, null);
        awaitToast("没有数据");
        click(edit.findViewById(R.id.iv_head));
        File avatar = file("avatar.png", "avatar");
        handBack(edit, ImageGridActivity.class, 1004, picked(avatar));
        // The photo now ends in .png and no longer contains user1, so it is the uploaded file and
        // not the earlier photo.
        await(() -> edit.getUserPhoto().endsWith(".png") && !edit.getUserPhoto().contains("user1"));

        click(edit.findViewById(R.id.et_music));
        MusicActivity music = next(edit, MusicActivity.class);
        clickRow(music.findViewById(R.id.recyview), 0);
        click(music.findViewById(R.id.tv_ok));
        // tv_ok sets MusicActivity's result, and handBack delivers that same code and intent to
        // the editor.
        handBack(edit, MusicActivity.class, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        // The audio uploads as soon as the result arrives, and the music field shows the inserted
        // title.
        awaitToast("上传成功");
        assertEquals("晚风", text(edit.findViewById(android.R.id.content), R.id.et_music));

        type(edit, R.id.et_nick, "墨白");
        type(edit, R.id.et_show, "墨白画室");
        type(edit, R.id.et_jianjie, "画风景。");
        // Saving toasts and finishes the editor. The server must then hold the three typed fields
        // and both uploaded files.
        click(edit.findViewById(R.id.tv_save));
        awaitToast("编辑成功");
        assertTrue(edit.isFinishing());
        UserInfoBean.DataBean saved = api().getUserInfos("1").execute().body().getData();
        assertEquals("墨白", saved.getNickName());
        assertEquals("墨白画室", saved.getShopName());
        assertEquals("画风景。", saved.getDetail());
        assertEquals(edit.getUserPhoto(), saved.getPhoto());
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), served(saved.getPhoto()));
        assertArrayEquals(Files.readAllBytes(song.toPath()), served(saved.getAudio()));

        // After a resume, MainActivity shows the new nickname, and the headIcon preference holds
        // the saved photo.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        await(() -> main.tvUserName.getText().toString().equals("墨白"));
        assertEquals(saved.getPhoto(), prefs().getSharedPreference("headIcon", ""));
        // A resume makes the personal page pick up the new audio URL, and the audio icon then
        // plays it through ShadowMediaPlayer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        await(() -> saved.getAudio().equals(page.getAudioUrl()));
        click(page.findViewById(R.id.iv_audio));
        assertTrue(page.getMediaPlayer().isPlaying());
    }

    /** Nothing listens there: the upload token never arrives, so uploads fail. */
    private static void serverGone() {
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
    }

    @Test
    public void personalPageEndsAFailedCoverUploadAndReadsAPickedFile() throws IOException {
        signIn("1", "13800000001");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File cover = file("cover.png", "cover");
        ContentValues row = new ContentValues();
        // With _ID 1, the content URI that geturi finds for this file ends in /1.
        row.put(MediaStore.Images.Media._ID, 1);
        row.put(MediaStore.Images.Media.DATA, cover.getPath());
        context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        serverGone();
        PersonalDetailsActivity page = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        // geturi maps a file URI to the content URI of the media row whose DATA is that path.
        assertEquals("content://media/external/images/media/1", page.geturi(new Intent().setData(Uri.fromFile(cover))).toString());

        // Posting OpenXiangce makes the page start the image picker that the next line answers.
        EventBus.getDefault().post(new OpenXiangce());
        handBack(page, ImageGridActivity.class, 1004, picked(cover));
        // The loading dialog shows during the upload and closes once the upload fails without a
        // token.
        assertTrue(page.getDialog().isShowing());
        await(() -> !page.getDialog().isShowing());
    }

    @Test
    public void editProfileKeepsEditsOverThePickersAndEndsFailedUploads() throws IOException {
        signIn("1", "13800000001");
        // The user bean is posted sticky before the editor is built, so the editor can read it on
        // create without the personal page.
        EventBus.getDefault().postSticky(api().getUserInfos("1").execute().body().getData());
        serverGone();
        EditDetailsActivity edit = Robolectric.buildActivity(EditDetailsActivity.class).setup().get();
        // This is the photo before any upload. The failed avatar upload at the end must leave it
        // unchanged.
        String photo = edit.getUserPhoto();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Uri picked = Uri.fromFile(file("picked.png", "picked"));
        // When no media row matches the path, geturi returns the URI it was given.
        assertEquals(picked, edit.geturi(new Intent().setData(picked)));
        type(edit, R.id.et_nick, "墨白");
        click(edit.findViewById(R.id.iv_head));
        // The pause and resume around the cancelled pick check that the typed nickname survives
        // the trip to the picker.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(edit);
        handBack(edit, ImageGridActivity.class, Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        assertEquals("墨白", text(edit.findViewById(android.R.id.content), R.id.et_nick));

        click(edit.findViewById(R.id.et_music));
        // A cancelled music pick starts no upload, so no dialog shows.
        handBack(edit, MusicActivity.class, Activity.RESULT_CANCELED, null);
        assertFalse(edit.getDialog().isShowing());

        // Toasts are counted first so the failed audio upload can be shown to add exactly one.
        int toasts = ShadowToast.shownToastCount();
        click(edit.findViewById(R.id.et_music));
        // Code 0 is the same value as RESULT_CANCELED above. The two calls differ only in the path
        // and name extras, and only this one starts an upload.
        handBack(edit, MusicActivity.class, 0, new Intent().putExtra("path", file("song.mp3", "la").getPath()).putExtra("name", "晚风"));
        assertTrue(edit.getDialog().isShowing());
        await(() -> !edit.getDialog().isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        click(edit.findViewById(R.id.iv_head));
        handBack(edit, ImageGridActivity.class, 1004, picked(file("avatar.png", "avatar")));
        assertTrue(edit.getDialog().isShowing());
        await(() -> !edit.getDialog().isShowing());
        // The failed avatar upload leaves the earlier photo in place.
        assertEquals(photo, edit.getUserPhoto());
    }

    /**
     * Writes content as UTF-8 under name in the cache directory, replacing any earlier file of
     * that name. Tests compare served bytes against the file.
     */
    private static File file(String name, String content) throws IOException {
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void collectionsShowOneListAfterTheScreenIsRecreated() {
        signIn("4", "13800000004");
        ActivityController<CollecTionActivity> controller = Robolectric.buildActivity(CollecTionActivity.class).setup();
        // recreate destroys the activity and builds it again from saved state. The count of 1
        // checks that the restored fragment is not joined by a second one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
