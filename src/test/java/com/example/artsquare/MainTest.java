/*
 * Exercises MainActivity as the manifest's launcher. It covers the four tabs, the hall list, the
 * signed-out and then signed-in drawer, the bottom strip that swaps fragments, and the screen each
 * drawer entry starts. Sign-in happens after launch, and a pause and resume lets the open screen
 * pick up the new profile and collect counts. Two more tests check lifecycle edges: a profile
 * reply that lands after destroy, and a recreate that must not add a second hall fragment.
 */
package com.example.artsquare;

import android.os.AsyncTask;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.AboutUsActivity;
import com.example.artsquare.act.CollecTionActivity;
import com.example.artsquare.act.HelpActivity;
import com.example.artsquare.act.MseetingActivity;
import com.example.artsquare.act.MyAddressActivity;
import com.example.artsquare.act.MyCourseActivity;
import com.example.artsquare.act.MyOrderActivity;
import com.example.artsquare.act.MyPostActivity;
import com.example.artsquare.act.MySaleActivity;
import com.example.artsquare.act.MyWalletActivity;
import com.example.artsquare.act.PersonalDetailsActivity;
import com.example.artsquare.eventbean.EventDatabean;
import com.example.artsquare.eventbean.FinishOrderBean;
import com.example.artsquare.fragment.CollectionFragment;
import com.example.artsquare.fragment.RankingFragment;
import com.example.artsquare.fragment.ShowFragment;
import com.example.artsquare.fragment.TypeFragment;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.utils.ApiService;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen, launched from the manifest. */
public class MainTest extends AppTest {

    @Test
    public void startScreenShowsTheHallThenTheProfileAndOpensEachEntry() throws IOException {
        // The launch intent is resolved through the package manager, so the test checks the
        // manifest's launcher target instead of naming the class.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();

        TabLayout tabs = main.mytabLayout;
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"展厅", "关注", "排行榜", "分类"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.VISIBLE, main.tvLogin.getVisibility());
        assertEquals(View.GONE, main.ivHead.getVisibility());
        RecyclerView hall = main.findViewById(R.id.fragmentid).findViewById(R.id.rv_yishu);
        // The hall fragment fills its list asynchronously, and two rows are expected.
        await(() -> hall.getAdapter().getItemCount() == 2);
        assertEquals("远山书斋", ((TextView) row(hall, 0).findViewById(R.id.tv_show_name)).getText().toString());
        click(main.tvLogin);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Three calls made before sign-in set up the counts checked later. Two goods go through
        // shoucang and one course through collect, matching 2 and 1 in the drawer.
        ApiService api = new ApiClient().getInstance().getApi();
        api.shoucang("4", "101", "0").execute();
        api.shoucang("4", "103", "0").execute();
        api.collect("4", "201", "0").execute();
        signIn("4", "13800000004");
        // Pausing and resuming makes the already open screen reload for the newly signed-in user.
        controller.pause().resume();
        await(() -> main.tvCours.getText().toString().equals("1收藏视频与课程"));
        assertEquals("2收藏艺术品", main.tvGoods.getText().toString());
        assertEquals("王小明", main.tvUserName.getText().toString());
        assertEquals("13800000004", main.tvUserPhone.getText().toString());
        assertEquals(View.GONE, main.tvLogin.getVisibility());
        await(() -> main.ivUserHead.getDrawable() != null);
        click(main.ivHead);
        // Advancing the main looper by a second runs the drawer's opening animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.llDrawer.computeScroll(); // the frame that settles the slide: Robolectric draws none
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.llDrawer.isDrawerOpen(GravityCompat.START));

        int[] strip = {R.id.ll_collection, R.id.ll_ranking, R.id.ll_type, R.id.ll_show};
        Class<?>[] fragments = {CollectionFragment.class, RankingFragment.class, TypeFragment.class, ShowFragment.class};
        // Each strip button must put its own fragment class into the container.
        for (int i = 0; i < strip.length; i++) {
            click(main.findViewById(strip[i]));
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fragmentid).getClass());
        }
        // Posting EventDatabean with "4" must switch the container to TypeFragment once the main
        // looper runs.
        EventBus.getDefault().post(new EventDatabean("4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TypeFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.fragmentid).getClass());

        // The drawer entries are looked up under the head image's parent view.
        View drawer = (View) main.ivUserHead.getParent();
        int[] entries = {R.id.tv_enter, R.id.tv_yue, R.id.tv_order, R.id.tv_kecheng, R.id.tv_collect, R.id.tv_sell,
                R.id.tv_send, R.id.tv_address, R.id.tv_seeting, R.id.tv_help, R.id.tv_about};
        Class<?>[] screens = {PersonalDetailsActivity.class, MyWalletActivity.class, MyOrderActivity.class, MyCourseActivity.class,
                CollecTionActivity.class, MySaleActivity.class, MyPostActivity.class, MyAddressActivity.class,
                MseetingActivity.class, HelpActivity.class, AboutUsActivity.class};
        // Each entry is checked only for the activity it starts, taken one at a time from the
        // shadow's queue.
        for (int i = 0; i < entries.length; i++) {
            click(drawer.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Posting FinishOrderBean must finish the main screen.
        EventBus.getDefault().post(new FinishOrderBean("1"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void profileAnsweringAfterTheScreenIsGoneIsDropped() {
        signIn("4", "13800000004");
        ActivityController<MainActivity> controller;
        synchronized (server) { // the server answers once the screen is gone
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop().destroy();
        }
        // The screen's mTask field holds its background task, which must still reach FINISHED
        // after the screen was destroyed.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(controller.get(), "mTask");
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void theHallIsShownOnceAfterTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate restores the saved fragment state, so a screen that added the hall again on
        // every create would hold two fragments in the container.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.fragmentid).count());
    }
}
