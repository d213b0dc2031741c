/*
 * Robolectric tests of the course screens against the in-process server, which AppTest resets to
 * its seed data before each test. Each test signs a seeded user in by writing the session prefs,
 * opens screens the way the app does, and runs the main looper until the network answers have
 * changed the views. It then checks what the views show and reads the server back through the API
 * (detail, mine) to confirm what an action stored. Tests that pick files register the Media
 * provider first: media() writes a file and enters it there, and pickImages() hands it back as the
 * picker would. Failure tests point the server setting at a loopback port where nothing listens,
 * or at a path the server does not serve.
 */
package com.example.artsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.EvaluatActivity;
import com.example.artsquare.act.EvaluateBeans;
import com.example.artsquare.act.EvaluateActivity;
import com.example.artsquare.act.MyCourseActivity;
import com.example.artsquare.act.SeetPayPwdActivity;
import com.example.artsquare.act.SendCourseActivity;
import com.example.artsquare.adapter.CourseInfoAdapter;
import com.example.artsquare.adapter.PingJiaAdapter;
import com.example.artsquare.bean.CouresBean;
import com.example.artsquare.bean.EvaluateBean;
import com.example.artsquare.bean.ListCouser;
import com.example.artsquare.bean.SendCouseBean;
import com.example.artsquare.dialog.DelDialog;
import com.example.artsquare.dialog.SeetPwdDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses: details, like and collect, buy, reviews, my courses, review, publish and edit. */
public class CourseTest extends AppTest {

    /** The detail screen the way the lists open it. */
    private static CourseDetailsActivity details(String goodsId) {
        // setup() runs create, start and resume, which starts the screen's own load. Fields are
        // empty until that answer arrives, so callers await a loaded value before reading.
        return Robolectric.buildActivity(CourseDetailsActivity.class, new Intent().putExtra("goodsId", goodsId)).setup().get();
    }

    private static CouresBean.DataBean detail(String userId, String goodsId) throws IOException {
        // Runs the call synchronously on the test thread, apart from any screen, so a test can
        // check what a screen's action left on the server for this user and course.
        return api().courseDetail(userId, goodsId).execute().body().getData();
    }

    private static List<ListCouser.DataBean.RecordsBean> mine(String userId, String type) throws IOException {
        // Type "0" lists the user's bought courses and "1" the published ones, as the tests below
        // use it. The other two arguments are fixed at "40" and "1".
        return api().courseMypage(userId, type, "40", "1").execute().body().getData().getRecords();
    }

    private static int drawable(View view) {
        // The resource a view's background was inflated from, read through its shadow, so tests
        // compare resource ids instead of pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static int icon(TextView view) {
        // Compound drawables come in left, top, right, bottom order, so index 1 is the icon drawn
        // above the text.
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void detailsShowTheCourseAndTheLatestReviewThenLikeAndCollect() throws IOException {
        signIn("4", "13800000004");
        CourseDetailsActivity screen = details("201");
        // The title is empty until the detail answer arrives, so this wait also proves the load
        // finished before the other fields are read.
        await(() -> text(screen, R.id.tv_goods_name).equals("书法入门十讲"));
        assertEquals("¥99.00", text(screen, R.id.tv_price));
        assertTrue(((JZVideoPlayer) screen.findViewById(R.id.videoplayer)).getCurrentUrl().toString().endsWith("/course201.mp4"));
        assertEquals("( 1 )", text(screen, R.id.tv_evl_num));
        assertEquals("林墨", text(screen, R.id.tv_name));
        assertEquals("讲得很细，适合零基础。", text(screen, R.id.tv_content));
        // The fifth star of the latest review uses the lit drawable. In
        // reviewRowsShowFiveStarsAndNone a score of 5 lights all five stars.
        assertEquals(R.drawable.pingjia_icon_pre, drawable(screen.findViewById(R.id.iv_five)));
        assertEquals("立即购买", text(screen, R.id.tv_lijigoumai));
        assertTrue(screen.findViewById(R.id.tv_lijigoumai).isEnabled());

        TextView like = screen.findViewById(R.id.tv_zan);
        TextView collect = screen.findViewById(R.id.tv_collet);
        // liked is 1 on the first pass and 0 on the second. The first pair of taps turns like and
        // collect on, and the second pair turns them off again.
        for (int liked : new int[]{1, 0}) {
            click(like);
            click(collect);
            // Both icons are awaited in one condition because each tap sends its own request and
            // either answer may land first.
            await(() -> icon(like) == (liked == 1 ? R.mipmap.dianzan_icon_pre : R.mipmap.kechegnxiangqing_dianzan_icon)
                    && icon(collect) == (liked == 1 ? R.mipmap.pingjia_icon_pre : R.mipmap.xiangqing_shoucang_icon));
            // Reading the server after the icons change shows the state was stored, not only
            // drawn.
            assertEquals(liked, detail("4", "201").getLike());
            assertEquals(liked, detail("4", "201").getCollect());
        }
    }

    @Test
    public void buyButtonFollowsTheCourseState() {
        // Each case is {user, course, expected label}. An empty label means the buy button must be
        // hidden.
        String[][] cases = {{"4", "202", "免费"}, {"1", "201", "已购买"}, {"3", "201", ""}};
        for (String[] c : cases) {
            // The phone is built from the id, e.g. "1380000000" + "4" gives "13800000004", the
            // phone used for user 4 elsewhere.
            signIn(c[0], "1380000000" + c[0]);
            CourseDetailsActivity screen = details(c[1]);
            TextView buy = screen.findViewById(R.id.tv_lijigoumai);
            await(() -> text(screen, R.id.tv_goods_name).length() > 0);
            // An empty label expects GONE. Any other label must be visible, show that text and be
            // disabled, so it cannot start a purchase.
            assertEquals(c[2].isEmpty() ? View.GONE : View.VISIBLE, buy.getVisibility());
            if (!c[2].isEmpty()) {
                assertEquals(c[2], buy.getText().toString());
                assertFalse(buy.isEnabled());
            }
        }
    }

    /** Taps 立即购买 once the screen has stored the balance, and pays in the dialog that shows the price. */
    private static Dialog pay(CourseDetailsActivity screen, String balance) {
        // The balance is read from the prefs the screen writes, so the test waits for the exact
        // value expected for this user. It also waits for the title and for the buy button to be
        // offered.
        await(() -> balance.equals(prefs().getSharedPreference("balance", "")) && text(screen, R.id.tv_goods_name).length() > 0
                && text(screen, R.id.tv_lijigoumai).equals("立即购买"));
        click(screen.findViewById(R.id.tv_lijigoumai));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("¥99.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        // Tapping btn_cancel closes the price dialog. Whatever the screen opens next becomes the
        // latest dialog, which is returned. With a short balance only a toast is expected.
        click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Walks every branch of paying: a zero balance, a pay password not yet set, an empty password,
     * a wrong one, then the right one.
     */
    @Test
    public void buyCourseFromTheBalanceWithThePayPassword() throws IOException {
        signIn("2", "13800000002");
        pay(details("201"), "0.00");
        awaitToast("余额不足");

        signIn("4", "13800000004");
        CourseDetailsActivity screen = details("201");
        Dialog password = pay(screen, "2000.00");
        assertEquals("去设置", text(password.getWindow().getDecorView(), R.id.tv_ok));
        click(password.findViewById(R.id.tv_ok));
        next(screen, SeetPayPwdActivity.class);

        // With "seeting" at "1", the next dialog asks for the pay password instead of offering
        // 去设置.
        prefs().put("seeting", "1");
        password = pay(screen, "2000.00");
        click(password.findViewById(R.id.tv_ok));
        awaitToast("请输入支付密码");
        ((TextView) password.findViewById(R.id.et_pwd)).setText("123456");
        click(password.findViewById(R.id.tv_ok));
        awaitToast("支付密码错误");
        // The whole pay step is run again to get a fresh password dialog before trying the right
        // password.
        password = pay(screen, "2000.00");
        ((TextView) password.findViewById(R.id.et_pwd)).setText("888888");
        click(password.findViewById(R.id.tv_ok));
        awaitToast("支付成功");
        await(() -> text(screen, R.id.tv_lijigoumai).equals("已购买"));
        // 2000.00 − 99.00 = 1901.00, read from the profile on the server rather than from the
        // screen.
        assertEquals("1901.00", api().profile("4").execute().body().getData().getBalance());
        assertEquals("201", mine("4", "0").get(0).getGoodsId());
    }

    @Test
    public void allReviewsListNewestFirstWithTheirStars() throws IOException {
        // User 4 buys course 201 through the API first, using pay password 888888, and then posts
        // a three-star review.
        api().buycourse("4", "201", "888888").execute();
        EvaluateBeans review = new EvaluateBeans();
        review.setUserId("4");
        review.setGoodsId("201");
        review.setScore(3);
        review.setContent("节奏稍快。");
        // 10200 is the success code the server's answers carry, the same code noData() sends.
        assertEquals(10200, api().evaluate(review).execute().body().getCode());

        signIn("4", "13800000004");
        CourseDetailsActivity screen = details("201");
        // Two reviews: the seeded one plus the one just posted.
        await(() -> text(screen, R.id.tv_evl_num).equals("( 2 )"));
        click(screen.findViewById(R.id.tv_all));
        EvaluateActivity all = next(screen, EvaluateActivity.class);
        RecyclerView list = all.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the review just posted, so the list runs newest first.
        View newest = row(list, 0);
        assertEquals("王小明", text(newest, R.id.tv_user_name));
        assertEquals("节奏稍快。", text(newest, R.id.tv_info));
        // A score of 3 lights stars one to three. So the third star is lit and the fourth is not.
        assertEquals(R.drawable.pingjia_icon_pre, drawable(newest.findViewById(R.id.iv_three)));
        assertEquals(R.drawable.pingjia_icon, drawable(newest.findViewById(R.id.iv_four)));
        // Row 1 is the older, seeded review.
        assertEquals("林墨", text(row(list, 1), R.id.tv_user_name));
    }

    @Test
    public void myCoursesFromTheDrawerListBoughtAndPublishedAndDeleteOne() throws IOException {
        signIn("1", "13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_kecheng));
        MyCourseActivity screen = next(main, MyCourseActivity.class);
        RecyclerView bought = screen.findViewById(R.id.myOrderList);
        await(() -> bought.getAdapter().getItemCount() == 1);
        assertEquals("书法入门十讲", text(row(bought, 0), R.id.goods_name));
        // The list row prints a full-width ￥, unlike the ¥ on the detail screen.
        assertEquals("￥99.00", text(row(bought, 0), R.id.goods_price));
        // Neither the bought row nor the screen offers conFirm_btn or the publish entry ivRight
        // for this course and tab.
        assertEquals(View.GONE, row(bought, 0).findViewById(R.id.conFirm_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivRight).getVisibility());

        click(screen.findViewById(R.id.tv_sale));
        // Looked up again after the tab switch, since the list under this id may now belong to the
        // other page.
        RecyclerView published = screen.findViewById(R.id.myOrderList);
        // The bought page also held exactly one row, so the count alone would not prove the
        // switch. The title of the published course is awaited too.
        await(() -> published.getAdapter().getItemCount() == 1 && text(row(published, 0), R.id.goods_name).equals("油画色彩基础"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivRight).getVisibility());
        // TypeBtn on a published row opens the delete dialog, and btn_commit in it confirms.
        click(row(published, 0).findViewById(R.id.TypeBtn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_commit));
        awaitToast("删除成功");
        await(() -> published.getAdapter().getItemCount() == 0);
        assertFalse(dialog.isShowing());
        // The server now lists nothing published for user 1.
        assertTrue(mine("1", "1").isEmpty());
    }

    // My courses turned: the screen keeps the one page the fragment manager brings back.
    @Test
    public void myCoursesTurnedShowOnePage() {
        signIn("1", "13800000001");
        ActivityController<MyCourseActivity> controller = Robolectric.buildActivity(MyCourseActivity.class).setup();
        // recreate() destroys and rebuilds the screen as a configuration change does. A count of 1
        // shows the screen added no second page beside the restored one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        RecyclerView bought = controller.get().findViewById(R.id.myOrderList);
        // The restored page still loads and shows the bought course.
        await(() -> bought.getAdapter().getItemCount() == 1);
    }

    // A page left, or the screen closed, leaves the bus; its load failing after that shows nothing.
    @Test
    public void myCoursePagesGoneLeaveTheBusAndTheirLateFailures() {
        signIn("1", "13800000001");
        // Every load now fails to connect, but only after the screen below is already closed.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        ActivityController<MyCourseActivity> controller = Robolectric.buildActivity(MyCourseActivity.class).setup();
        // Both pages are captured, the bought one before the tab switch and the published one
        // after it, so each can be checked once the screen is gone.
        Fragment buy = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        click(controller.get().findViewById(R.id.tv_sale));
        Fragment sale = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(buy));
        assertFalse(EventBus.getDefault().isRegistered(sale));
        // Runs the looper for half a second so the late failure callbacks are delivered while the
        // test is still running.
        settle();
    }

    @Test
    public void reviewABoughtCourseChecksScoreAndText() throws IOException {
        api().buycourse("4", "201", "888888").execute();
        signIn("4", "13800000004");
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView bought = courses.findViewById(R.id.myOrderList);
        await(() -> bought.getAdapter().getItemCount() == 1);
        // On this freshly bought course, the row's conFirm_btn opens the review screen.
        click(row(bought, 0).findViewById(R.id.conFirm_btn));
        EvaluatActivity screen = next(courses, EvaluatActivity.class);
        // Checks run in order: a score is needed first, then text. Each failing step only shows a
        // toast and leaves the screen open.
        click(screen.findViewById(R.id.tv_pingjia));
        awaitToast("请先打分");
        ((RatingBar) screen.findViewById(R.id.rb)).setRating(4);
        click(screen.findViewById(R.id.tv_pingjia));
        awaitToast("输入内容为空");
        type(screen, R.id.et_content, "结构讲得清楚。");
        click(screen.findViewById(R.id.tv_pingjia));
        awaitToast("评价成功");
        assertTrue(screen.isFinishing());
        CouresBean.DataBean course = detail("4", "201");
        // Two reviews now, the seeded one and this one, and the detail shows the new one as the
        // latest.
        assertEquals(2, course.getEvaluateCount());
        assertEquals(4, course.getEvaluate().getScore());
        assertEquals("结构讲得清楚。", course.getEvaluate().getContent());
    }

    /** A file on disk, entered in the media store the way the pickers hand it back. */
    private static ImageItem media(String kind, String name) throws IOException {
        File file = new File(context().getFilesDir(), name);
        // The file holds its own name as UTF-8 bytes. This lets the upload checks compare the
        // bytes the server serves with the name.
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        // Needs Media registered under the authority "media", as each caller does first.
        // Media.insert answers the uri with the new row count appended, e.g. ".../images/media/1"
        // for the first insert, and a query on that uri returns only that row.
        item.uri = context().getContentResolver().insert(Uri.parse("content://media/external/" + kind + "/media"), row);
        return item;
    }

    /** Answers the picker the screen started last with the images picked in it, as the picker does (result 1004). */
    private static void pickImages(Activity screen, ImageItem... items) {
        // Takes the intent the screen started last, which must be the image grid, and answers it
        // with result 1004 and the picked items in the extra the picker uses.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>(List.of(items));
        shadowOf(screen).receiveResult(request, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    @Test
    public void publishAVideoCourseWithCoverAndDetailImages() throws IOException {
        Robolectric.setupContentProvider(Media.class, "media");
        signIn("1", "13800000001");
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        click(courses.findViewById(R.id.tv_sale));
        click(courses.findViewById(R.id.ivRight));
        SendCourseActivity screen = next(courses, SendCourseActivity.class);
        // A new course shows 发布 in the title, and editing shows 编辑.
        assertEquals("发布", text(screen, R.id.tvTitle));
        RecyclerView categories = screen.findViewById(R.id.recyview_city);
        // Waits for the upload token and for the two categories, since uploads and the category
        // choice need both.
        await(() -> screen.getToken() != null && !screen.getToken().isEmpty() && categories.getAdapter().getItemCount() == 2);
        click(screen.findViewById(R.id.ll_type));
        click(row(categories, 1));
        assertEquals("书法课程", text(screen, R.id.tv_fenlei));
        type(screen, R.id.et_title, "水彩速写");
        type(screen, R.id.et_price, "120");
        type(screen, R.id.et_content, "八节课。");
        // Every field except the video is filled, so the first refusal is the missing video.
        click(screen.findViewById(R.id.tv_send));
        awaitToast("请上传视频");

        click(screen.findViewById(R.id.iv_fengmian));
        pickImages(screen, media("images", "cover.png"));
        awaitToast("上传成功");
        await(() -> screen.findViewById(R.id.iv_delpic).getVisibility() == View.VISIBLE);
        GridView pictures = screen.findViewById(R.id.recyview);
        // Tapping grid position 0 opens the picker. The grid count is the pictures plus one: 753
        // shows a count of 1 with no pictures, so two pictures give 2 + 1 = 3.
        pictures.performItemClick(null, 0, 0);
        pickImages(screen, media("images", "page1.png"), media("images", "page2.png"));
        await(() -> pictures.getAdapter().getCount() == 3);
        click(screen.findViewById(R.id.iv_shipin));
        // The video comes from an ACTION_GET_CONTENT chooser, answered with the content uri of the
        // entered video file.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(media("video", "lesson.mp4").uri));
        await(() -> screen.findViewById(R.id.iv_delshipin).getVisibility() == View.VISIBLE);
        type(screen, R.id.et_price, "");
        click(screen.findViewById(R.id.tv_send));
        awaitToast("请输入价格");
        // 12.5 is accepted, and the server's course detail reports it as "12.50".
        type(screen, R.id.et_price, "12.5");
        click(screen.findViewById(R.id.tv_send));
        awaitToast("发布成功");
        assertTrue(screen.isFinishing());

        ListCouser.DataBean.RecordsBean record = mine("1", "1").get(0);
        assertEquals("水彩速写", record.getGoodsName());
        SendCouseBean.DataBean course = api().courseSaleDetail(record.getGoodsId()).execute().body().getData();
        assertEquals("12.50", detail("1", record.getGoodsId()).getPrice());
        // Each served file equals its own name, so the cover, the second detail picture and the
        // video were each uploaded with their own bytes.
        assertArrayEquals("cover.png".getBytes(StandardCharsets.UTF_8), served(course.getImg()));
        assertArrayEquals("page2.png".getBytes(StandardCharsets.UTF_8), served(course.getImgList().get(1)));
        assertArrayEquals("lesson.mp4".getBytes(StandardCharsets.UTF_8), served(course.getVideo()));
    }

    @Test
    public void publishEndsUnreadablePicksAndLeavesTheBusWhenClosed() throws IOException {
        Robolectric.setupContentProvider(Media.class, "media");
        signIn("1", "13800000001");
        ActivityController<SendCourseActivity> controller =
                Robolectric.buildActivity(SendCourseActivity.class, new Intent().putExtra("from", "1")).setup();
        SendCourseActivity screen = controller.get();
        // The row stays in the provider, but its file is deleted, so the uri resolves to a path
        // that cannot be read.
        ImageItem gone = media("video", "gone.mp4");
        assertTrue(new File(gone.path).delete());
        // Id 99 matches no row, because Media.query keeps only the row whose position + 1 equals
        // the id, giving an empty cursor. Both picks must end without leaving the progress dialog
        // open.
        for (Uri video : new Uri[]{gone.uri, Uri.parse("content://media/external/video/media/99")}) {
            click(screen.findViewById(R.id.iv_shipin));
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(video));
            assertFalse(screen.getDialog().isShowing());
        }
        Uri file = Uri.fromFile(new File(gone.path));
        // geturi hands back a file uri unchanged.
        assertEquals(file, screen.geturi(new Intent().setData(file)));

        GridView pictures = screen.findViewById(R.id.recyview);
        pictures.performItemClick(null, 0, 0);
        ImageItem unreadable = new ImageItem();
        unreadable.uri = Uri.parse("content://media/external/images/media/99");
        // An item with a uri that matches no row and no path. The dialog must close, and the grid
        // keeps only its add tile (count 1).
        pickImages(screen, unreadable);
        await(() -> !screen.getDialog().isShowing());
        assertEquals(1, pictures.getAdapter().getCount());

        controller.destroy();
        // Closing the screen must unregister it from the bus.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    /** The course user 1 published, opened for editing from my courses once its title has loaded. */
    private static SendCourseActivity editPublished() {
        // Callers sign in as user 1 first. conFirm_btn on the published row opens the edit screen,
        // and the title is awaited because the course loads from the server.
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        click(courses.findViewById(R.id.tv_sale));
        RecyclerView published = courses.findViewById(R.id.myOrderList);
        await(() -> published.getAdapter().getItemCount() == 1);
        click(row(published, 0).findViewById(R.id.conFirm_btn));
        SendCourseActivity screen = next(courses, SendCourseActivity.class);
        await(() -> text(screen, R.id.et_title).equals("油画色彩基础"));
        return screen;
    }

    @Test
    public void editLoadsThePublishedCourseAndSavesIt() throws IOException {
        signIn("1", "13800000001");
        SendCourseActivity screen = editPublished();
        assertEquals("编辑", text(screen, R.id.tvTitle));
        assertEquals("免费公开课：调色与冷暖关系。", text(screen, R.id.et_content));
        type(screen, R.id.et_title, "油画色彩进阶");
        type(screen, R.id.et_price, "30");
        click(screen.findViewById(R.id.tv_send));
        awaitToast("发布成功");

        List<ListCouser.DataBean.RecordsBean> mine = mine("1", "1");
        // Saving an edit keeps one published course and adds no second one.
        assertEquals(1, mine.size());
        SendCouseBean.DataBean course = api().courseSaleDetail("202").execute().body().getData();
        assertEquals("油画色彩进阶", course.getName());
        // courseSaleDetail returns the price as typed, "30", while courseDetail formatted 12.5 as
        // "12.50".
        assertEquals("30", course.getPrice());
        // The edit left the video alone, so the course keeps its seeded video.
        assertTrue(course.getVideo().endsWith("/course202.mp4"));
    }

    // A reused review row shows five stars for a score of 5 and none for 0.
    @Test
    public void reviewRowsShowFiveStarsAndNone() {
        EvaluateActivity all = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("goodsId", "201")).setup().get();
        RecyclerView list = all.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Lays out row 0 once so the later binds reuse that holder. Each score then has to set
        // every star, not only those that change.
        row(list, 0);
        for (int score : new int[]{5, 0}) {
            EvaluateBean.DataBean.RecordsBean review = new EvaluateBean.DataBean.RecordsBean();
            review.setScore(score);
            ((PingJiaAdapter) list.getAdapter()).setList(Collections.singletonList(review));
            View row = row(list, 0);
            for (int star : new int[]{R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four, R.id.iv_five}) {
                assertEquals(score == 5 ? R.drawable.pingjia_icon_pre : R.drawable.pingjia_icon, drawable(row.findViewById(star)));
            }
        }
    }

    // A course row switched from published to bought and back shows each layout's avatar and buttons.
    @Test
    public void courseRowsSwitchedBetweenBoughtAndPublishedShowTheirViews() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The adapter is bound without any screen of the app, so only the row binding is tested.
        CourseInfoAdapter adapter = new CourseInfoAdapter(host, "1");
        list.setAdapter(adapter);
        host.setContentView(list);
        ListCouser.DataBean.RecordsBean course = new ListCouser.DataBean.RecordsBean();
        course.setStatus(2);
        List<ListCouser.DataBean.RecordsBean> courses = Collections.singletonList(course);
        adapter.addGoodsInfo(courses, "1");
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.user_image).getVisibility());
        adapter.addGoodsInfo(courses, "0");
        View bought = row(list, 0);
        assertEquals(View.VISIBLE, bought.findViewById(R.id.user_image).getVisibility());
        assertEquals(View.GONE, bought.findViewById(R.id.conFirm_btn).getVisibility());
        adapter.addGoodsInfo(courses, "1");
        View published = row(list, 0);
        // The same view object means the switch back rebound the bought row instead of inflating a
        // new one. So the published binding must undo what the bought binding hid or showed.
        assertSame(bought, published);
        assertEquals("编辑|删除", ((TextView) published.findViewById(R.id.conFirm_btn)).getText() + "|"
                + ((TextView) published.findViewById(R.id.TypeBtn)).getText());
        // Both buttons must be shown, not only carry text.
        assertTrue(published.findViewById(R.id.conFirm_btn).isShown() && published.findViewById(R.id.TypeBtn).isShown());
    }

    @Test
    public void withoutTheNetworkTheSaveAndTheUploadsFailVisibly() throws IOException {
        Robolectric.setupContentProvider(Media.class, "media");
        signIn("1", "13800000001");
        SendCourseActivity edit = editPublished();
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        // Saves with the server gone. The toast carries the connection error, which names the
        // host, and the screen stays open.
        click(edit.findViewById(R.id.tv_send));
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        assertFalse(edit.isFinishing());

        // Opened without the server, the upload token never arrives and the uploads fail.
        SendCourseActivity screen = Robolectric.buildActivity(SendCourseActivity.class, new Intent().putExtra("from", "1")).setup().get();
        click(screen.findViewById(R.id.iv_fengmian));
        pickImages(screen, media("images", "cover.png"));
        // Opened while the server is unreachable, the screen never receives an upload token. Each
        // upload ends with its dialog closed and adds no picture.
        await(() -> !screen.getDialog().isShowing());
        GridView pictures = screen.findViewById(R.id.recyview);
        pictures.performItemClick(null, 0, 0);
        pickImages(screen, media("images", "page1.png"), media("images", "page2.png"));
        await(() -> !screen.getDialog().isShowing());
        assertEquals(1, pictures.getAdapter().getCount());
        click(screen.findViewById(R.id.iv_shipin));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(media("video", "lesson.mp4").uri));
        // The dialog shows at once when the video comes back and closes only after the upload
        // fails.
        assertTrue(screen.getDialog().isShowing());
        await(() -> !screen.getDialog().isShowing());
    }

    @Test
    public void deleteAndPayDialogsReportAnErrorStatusOrNoServer() {
        prefs().put("seeting", "1");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers this test on the bus, so the statuses the two dialogs post land in posted.
        EventBus.getDefault().register(this);
        // The first URL keeps the server but sends calls to a path it does not serve, so the
        // answers are HTTP "Not Found". The second fails to connect.
        for (String url : new String[]{server.baseUrl().replace("/artsquare/", "/gone/"), "http://127.0.0.1:1/artsquare/"}) {
            System.setProperty("artsquare.server", url);
            // Each round adds exactly two posts, one from the delete dialog and one from the pay
            // dialog, so the target is computed before either is shown.
            int done = posted.size() + 2;
            Dialog delete = new DelDialog(screen, R.style.MyDialogStyle, "202", "2");
            delete.show();
            click(delete.findViewById(R.id.btn_commit));
            Dialog password = new SeetPwdDialog(screen, R.style.MyDialogStyle, "201", "1");
            password.show();
            ((TextView) password.findViewById(R.id.et_pwd)).setText("888888");
            click(password.findViewById(R.id.tv_ok));
            await(() -> posted.size() == done && !delete.isShowing());
        }
        // Each round posts the same message twice, so the order of the two dialogs within a round
        // does not matter.
        assertEquals(Arrays.asList("Not Found", "Not Found", "Failed to connect to /127.0.0.1:1", "Failed to connect to /127.0.0.1:1"), posted);
    }
}
