/*
 * Drives MainActivity's discover tabs and the artist, search and show-all screens under
 * Robolectric, then checks what their lists, headers and started intents show against the data the
 * shared test server answers with. Each test that needs the main screen builds it through main(),
 * which keeps the controller so closeMain can tear it down afterwards. tab() taps a tab and
 * returns the view of the fragment the pager holds for it. Helpers such as filled, header and
 * inner wait through await until a list reaches an expected count or name, so assertions run only
 * after the asynchronous answers have landed. Several tests then change the store by reflection,
 * call noData or repoint "artsquare.server", and trigger a reload (resume, pull-to-refresh, a
 * ShuaXin post or a city tap) to check empty or failed answers.
 */
package com.example.artsquare;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.artsquare.act.AuthorDetailsActivity;
import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.act.LookActivity;
import com.example.artsquare.act.SearchResultActivity;
import com.example.artsquare.act.SearchShowctivity;
import com.example.artsquare.act.XiangqingActivity;
import com.example.artsquare.eventbean.ShuaXin;
import com.example.artsquare.fragment.RankingFragment;
import com.example.artsquare.adapter.FollwRecyclerAdapter;
import com.example.artsquare.adapter.GoodsListAdapter;
import com.example.artsquare.adapter.RanklistRecyclerAdapter;
import com.example.artsquare.adapter.SearchResultAdapter;
import com.example.artsquare.adapter.SearchShowAdapter;
import com.example.artsquare.bean.FollwBean;
import com.example.artsquare.bean.GoodsListBean;
import com.example.artsquare.bean.RankBean;
import com.example.artsquare.bean.SearchResultBean;
import com.example.artsquare.fragment.TypeFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import java.util.Collections;
import java.util.function.Consumer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover pages: the hall, banners, shop search, follows, rankings, categories,
 * all recommended artists, an artist's page and the search in an artist's works. The fragments are
 * tested where the app hosts them: in MainActivity's tab pager, or in its container for the banner
 * that opens a category.
 */
public class DiscoverTest extends AppTest {
    /**
     * Positions of MainActivity's tabs, used both to tap a tab and as the position in page()'s
     * fragment tag.
     */
    private static final int HALL = 0, FOLLOWS = 1, RANKING = 2, TYPES = 3;
    /**
     * Set only by main(); tests that build just an artist or look screen leave it null, which
     * closeMain checks before tearing anything down.
     */
    private ActivityController<MainActivity> mainScreen;

    /**
     * Runs after every test and takes the main screen through pause, stop and destroy, the reverse
     * of the order setup brought it up in.
     */
    @After
    public void closeMain() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    private MainActivity main() {
        // setup() creates, starts and resumes the activity and makes it visible, so its tab layout
        // and pager exist before tab() taps them.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        return mainScreen.get();
    }

    /** The page of a tab, once the tab is tapped. */
    private static View tab(MainActivity main, int i) {
        // Tapping the tab's own view selects it, or reselects it when it is already current;
        // several tests tap TYPES twice on purpose to trigger the reselect.
        click(((TabLayout) main.findViewById(R.id.mytabLayout)).getTabAt(i).view);
        return page(main, i).getView();
    }

    private static Fragment page(MainActivity main, int i) {
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so the tab's fragment is found without reaching the adapter; RANKING,
        // for example, resolves to the fragment tagged with position 2.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.firstViewPager + ":" + i);
    }

    private static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    /**
     * Returns the list only once await sees its adapter holding exactly count rows, so callers can
     * read rows without racing the network answer.
     */
    private static RecyclerView filled(View page, int id, int count) {
        RecyclerView list = page.findViewById(id);
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps page i of the banner on a hall page. */
    private static void tapBanner(View hall, int i) {
        // The banner view wraps its ViewPager as child 0, which is the view that has to be paged
        // and tapped.
        ViewPager pager = (ViewPager) ((ViewGroup) hall.findViewById(R.id.banner)).getChildAt(0);
        // The adapter is set only after the banner data arrives, and it must hold more than i
        // pages before setCurrentItem(i) can land on page i.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > i);
        // false moves to page i without a smooth scroll, so the page is laid out at once and can
        // be tapped in the same step.
        pager.setCurrentItem(i, false);
        // ViewPager keeps the current page and its offscreen neighbours as children in no set
        // order, so a child index is not the adapter position; with four pages and page 2 current,
        // child 1 may hold position 2.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            // ViewPager.LayoutParams keeps each child's adapter position in a private field, read
            // here by reflection to find the child that shows page i.
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == i) {
                click(page);
                return;
            }
        }
        // Reached only when no laid-out child holds position i, so the failure names the missing
        // page.
        throw new AssertionError("no banner page " + i);
    }

    private static void search(android.app.Activity screen, String text) {
        EditText field = screen.findViewById(R.id.et_content);
        field.setText(text);
        // Sends the keyboard's search action to the field, as the search key would, so the
        // screen's editor-action listener runs the query with the text just set.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The header of an artist's page, once it shows the artist. */
    private static View header(AuthorDetailsActivity author, String name) {
        // The artist's page is one RecyclerView whose only row, row 0, is the header.
        RecyclerView page = author.findViewById(R.id.mrecyview);
        // Waiting for the name as well as the single row keeps a header bound before the artist's
        // data loads from counting as shown.
        await(() -> page.getAdapter().getItemCount() == 1 && name.equals(text(page, 0, R.id.tv_name)));
        return row(page, 0);
    }

    /**
     * Builds and sets up the artist screen for the given "userid" extra; it is not kept in
     * mainScreen, so closeMain does not destroy it.
     */
    private static AuthorDetailsActivity author(String id) {
        return Robolectric.buildActivity(AuthorDetailsActivity.class,
                new Intent(context(), AuthorDetailsActivity.class).putExtra("userid", id)).setup().get();
    }

    // Cities, the first current, banners, the city's shops; a city reloads; a refresh; a shop opens its artist.
    @Test
    public void hallShowsTheFirstCitysShopsAndReloadsByCity() {
        MainActivity main = main();
        View hall = tab(main, HALL);
        // The first city is current: its row 0 text is drawn in color_zong, and the shops listed
        // are that city's two shops.
        RecyclerView cities = filled(hall, R.id.rv_city, 4);
        assertEquals(main.getColor(R.color.color_zong), ((TextView) row(cities, 0).findViewById(R.id.tv_one)).getCurrentTextColor());
        RecyclerView shops = filled(hall, R.id.rv_yishu, 2);
        assertEquals("远山书斋", text(shops, 0, R.id.tv_show_name));
        assertEquals("林墨画室", text(shops, 1, R.id.tv_show_name));
        ViewPager banner = (ViewPager) ((ViewGroup) hall.findViewById(R.id.banner)).getChildAt(0);
        // The banner holds four pages, one per banner type that
        // bannersOpenTheirDetailGoodsArtistAndCategory taps.
        await(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);

        // Tapping city 2 reloads the shop list for that city, which holds a single shop, and moves
        // the color_zong highlight to row 2.
        clickRow(cities, 2);
        await(() -> shops.getAdapter().getItemCount() == 1 && "岚山油画".equals(text(shops, 0, R.id.tv_show_name)));
        assertEquals(main.getColor(R.color.color_zong), ((TextView) row(cities, 2).findViewById(R.id.tv_one)).getCurrentTextColor());

        SwipeRefreshLayout refresh = hall.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // listener is taken from SwipeRefreshLayout's private mListener field and called directly,
        // as a pull gesture would.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The refresh counts as done only when the spinner has stopped and two shops are listed
        // again.
        await(() -> !refresh.isRefreshing() && shops.getAdapter().getItemCount() == 2);

        clickRow(shops, 1);
        // Shop 1, 林墨画室, opens the page of its artist 林墨.
        header(next(main, AuthorDetailsActivity.class), "林墨");
    }

    // With no cities: the shops of every city; answered without lists (cities, shops, banners): none.
    @Test
    public void hallWithoutCitiesOrLists() throws IOException {
        MainActivity main = main();
        View hall = tab(main, HALL);
        RecyclerView shops = filled(hall, R.id.rv_yishu, 2);
        // Empties the store's city list in place, so the next load of the hall gets no cities.
        ReflectionHelpers.<List<?>>getField(store(), "cities").clear();
        // Pausing and resuming the main screen makes the hall load again, now without a city; the
        // five shops expected are the shops of every city.
        mainScreen.pause().resume();
        await(() -> shops.getAdapter().getItemCount() == 5);
        noData();
        SwipeRefreshLayout refresh = hall.findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // With lists missing from the answers, the shop list empties and the empty view iv_zhantu
        // is shown.
        await(() -> !refresh.isRefreshing() && shops.getAdapter().getItemCount() == 0 && shown(hall, R.id.iv_zhantu));
        // Without a connection the spinner stops and the failure is shown.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> !refresh.isRefreshing() && ShadowToast.getLatestToast() != null);
    }

    // A banner of each type.
    @Test
    public void bannersOpenTheirDetailGoodsArtistAndCategory() {
        MainActivity main = main();
        View hall = tab(main, HALL);
        tapBanner(hall, 0);
        // Banner 0 opens a detail screen whose WebView gets its HTML through loadDataWithBaseURL;
        // the shadow records the last such call, so the test waits until one has been made before
        // reading its data.
        WebView web = next(main, XiangqingActivity.class).findViewById(R.id.web_views);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春季艺术节"));

        tapBanner(hall, 1);
        // Banner 1 is checked through the started intent only: the goods screen for goods "101" is
        // never built.
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goodsId"));

        tapBanner(hall, 2);
        header(next(main, AuthorDetailsActivity.class), "苏青");

        // Banner 3 starts no activity; it puts a TypeFragment in MainActivity's fragmentid
        // container, showing category "4"'s content (ll_neirong) in place of the grid, and makes
        // line_type visible.
        tapBanner(hall, 3);
        TypeFragment types = (TypeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentid);
        View type = types.getView();
        assertTrue(shown(type, R.id.ll_neirong) && !shown(type, R.id.recyview));
        RecyclerView shops = filled(type, R.id.recyview_list, 1);
        assertEquals("远山书斋", text(shops, 0, R.id.tv_show_name));
        assertEquals("陈远山", text(filled(type, R.id.recyview_user, 1), 0, R.id.tv_name));
        assertEquals("4", types.getTypeId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_type).getVisibility());
    }

    // From the hall: the city's shops matching the text, or the no-result view; a result opens its artist.
    @Test
    public void searchFromTheHallFindsShopsOfTheCity() {
        MainActivity main = main();
        View hall = tab(main, HALL);
        // Waiting for the cities makes sure a current city is set before the search screen opens.
        filled(hall, R.id.rv_city, 4);
        click(hall.findViewById(R.id.ll_search));
        SearchShowctivity search = next(main, SearchShowctivity.class);
        RecyclerView results = search.findViewById(R.id.recyview);
        // "青" matches no shop of the city, so the no-result view ll_search is shown.
        search(search, "青");
        await(() -> shown(search.getWindow().getDecorView(), R.id.ll_search));
        search(search, "林");
        // "林" matches two shops; the list shows and the no-result view hides.
        await(() -> results.getAdapter().getItemCount() == 2 && shown(search.getWindow().getDecorView(), R.id.recyview));
        assertTrue(!shown(search.getWindow().getDecorView(), R.id.ll_search));
        assertEquals("林墨画室", text(results, 1, R.id.tv_show_name));
        click(row(results, 1));
        header(next(search, AuthorDetailsActivity.class), "林墨");
    }

    // From a category: the category's shops matching the text.
    @Test
    public void searchFromACategoryFindsItsShops() {
        MainActivity main = main();
        View types = tab(main, TYPES);
        // Opening category 0 and waiting for its two shops sets the category the search then runs
        // in.
        clickRow(list(types, R.id.recyview), 0);
        filled(types, R.id.recyview_list, 2);
        click(types.findViewById(R.id.ll_search));
        SearchShowctivity search = next(main, SearchShowctivity.class);
        RecyclerView results = search.findViewById(R.id.recyview);
        // "岚" matches two of the category's shops.
        search(search, "岚");
        await(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("岚山油画", text(results, 1, R.id.tv_show_name));
    }

    // The empty view, then the artist followed on the artist's page.
    @Test
    public void followsShowTheArtistsFollowed() {
        // User "2" follows no artist yet, so the follows tab shows its empty view first.
        signIn("2", "13800000002");
        MainActivity main = main();
        View follows = tab(main, FOLLOWS);
        await(() -> shown(follows, R.id.iv_zhantu));

        View hall = tab(main, HALL);
        clickRow(filled(hall, R.id.rv_yishu, 2), 1);
        AuthorDetailsActivity author = next(main, AuthorDetailsActivity.class);
        // The button reads 关注 while the artist is not followed; tapping ll_select follows and it
        // turns to 取消关注.
        assertEquals("关注", ((TextView) header(author, "林墨").findViewById(R.id.tv_guanzhu)).getText().toString());
        click(header(author, "林墨").findViewById(R.id.ll_select));
        await(() -> "取消关注".equals(((TextView) header(author, "林墨").findViewById(R.id.tv_guanzhu)).getText().toString()));

        // Resuming the main screen reloads the follows tab, which then lists the newly followed
        // artist's shop.
        mainScreen.pause().resume();
        RecyclerView list = filled(tab(main, FOLLOWS), R.id.recyclerview, 1);
        assertTrue(!shown(follows, R.id.iv_zhantu));
        assertEquals("林墨画室", text(list, 0, R.id.tv_show_name));
        click(row(list, 0));
        header(next(main, AuthorDetailsActivity.class), "林墨");
    }

    // The first city's ranking; a city reloads; a row opens its artist.
    @Test
    public void rankingsByCity() {
        MainActivity main = main();
        View ranking = tab(main, RANKING);
        // The first city's ranking holds two artists; row 1's iv_top text shows its rank, "2".
        RecyclerView ranks = filled(ranking, R.id.rv_ranklist, 2);
        assertEquals("陈远山", text(ranks, 0, R.id.tv_name));
        assertEquals("2", text(ranks, 1, R.id.iv_top));
        // Tapping city 1 reloads the ranking for that city, which holds one artist, 苏青.
        clickRow(list(ranking, R.id.rv_city), 1);
        await(() -> ranks.getAdapter().getItemCount() == 1 && "苏青".equals(text(ranks, 0, R.id.tv_name)));
        click(row(ranks, 0));
        header(next(main, AuthorDetailsActivity.class), "苏青");
    }

    // With no cities, or no city list: the ranking asks for no city; a ranking answered without a list shows none.
    @Test
    public void rankingWithoutCitiesOrList() throws IOException {
        // The original list is kept so it can be put back after each case below.
        List<String> cities = ReflectionHelpers.getField(store(), "cities");
        MainActivity main = main();
        View ranking = tab(main, RANKING);
        RankingFragment page = (RankingFragment) page(main, RANKING);
        RecyclerView ranks = filled(ranking, R.id.rv_ranklist, 2);
        // Covers both an empty city list and a null one; each case empties the ranking and leaves
        // the fragment's city null, then restores the cities and waits for the two rows again, so
        // the next case starts from the same state.
        for (List<String> none : Arrays.asList(new ArrayList<String>(), null)) {
            ReflectionHelpers.setField(store(), "cities", none);
            mainScreen.pause().resume();
            await(() -> ranks.getAdapter().getItemCount() == 0);
            assertNull(page.getCity());
            ReflectionHelpers.setField(store(), "cities", cities);
            mainScreen.pause().resume();
            filled(ranking, R.id.rv_ranklist, 2);
        }
        noData();
        // After noData, a city tap reloads the ranking, which comes back without a list and leaves
        // the empty view shown.
        clickRow(list(ranking, R.id.rv_city), 1);
        await(() -> ranks.getAdapter().getItemCount() == 0 && shown(ranking, R.id.iv_zhantu));
    }

    // The grid; a category shows its artists and shops; reselecting the tab goes back to the grid.
    @Test
    public void categoriesShowTheirArtistsAndReselectGoesBack() {
        MainActivity main = main();
        View types = tab(main, TYPES);
        // The grid holds five categories; row 3 is 书法.
        RecyclerView grid = filled(types, R.id.recyview, 5);
        assertEquals("书法", text(grid, 3, R.id.tv_name));
        click(row(grid, 3));
        // Category 3 has one shop and one recommended artist, shown in the content view while the
        // grid hides.
        RecyclerView shops = filled(types, R.id.recyview_list, 1);
        RecyclerView artists = filled(types, R.id.recyview_user, 1);
        assertEquals("陈远山", text(artists, 0, R.id.tv_name));
        assertSeen(row(artists, 0), R.id.tv_name, R.id.tv_ranking);
        assertTrue(shown(types, R.id.ll_neirong) && !shown(types, R.id.recyview));
        click(row(shops, 0));
        header(next(main, AuthorDetailsActivity.class), "陈远山");

        // Tapping TYPES while it is current reselects it, which sends the page back to the grid
        // with its five categories.
        tab(main, TYPES); // reselected
        await(() -> shown(types, R.id.recyview) && !shown(types, R.id.ll_neirong) && grid.getAdapter().getItemCount() == 5);
    }

    // The strip's 分类 page (ll_type) opened after the tab was reselected shows the grid; once left, later reselects leave it be.
    @Test
    public void stripCategoryPageKeepsOutOfTheTabsReselects() {
        MainActivity main = main();
        View types = tab(main, TYPES);
        filled(types, R.id.recyview, 5);
        // The reselect here is what sets isfirst to "1" before the strip's 分类 page opens.
        tab(main, TYPES); // reselected: isfirst "1"
        // ll_type opens a TypeFragment in MainActivity's fragmentid container; with isfirst "1" it
        // selects category "1" and shows the grid.
        click(main.findViewById(R.id.ll_type));
        TypeFragment strip = (TypeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentid);
        await(() -> "1".equals(strip.getTypeId()));
        assertTrue(shown(strip.getView(), R.id.recyview) && !shown(strip.getView(), R.id.ll_neirong));

        // Leaving the strip page through ll_show comes before the next reselect; after it, the
        // tab's page shows the content of category "0", which is empty.
        click(main.findViewById(R.id.ll_show));
        tab(main, TYPES); // reselected: isfirst "0", the content of category "0"
        await(() -> shown(types, R.id.ll_neirong) && shown(types, R.id.iv_zhantu));
    }

    // A category page whose view is gone leaves the bus and lets its late shops be; shown again, it rejoins.
    @Test
    public void categoryPageLeftBeforeItsShopsArrive() {
        MainActivity main = main();
        View types = tab(main, TYPES);
        TypeFragment page = (TypeFragment) page(main, TYPES);
        // Category 3's shops are requested, then the hall tab is shown before they arrive, which
        // takes the category page's view away.
        clickRow(filled(types, R.id.recyview, 5), 3);
        tab(main, HALL);
        // Without its view the page is off the EventBus, yet its shop list still fills once the
        // answer comes.
        assertFalse(EventBus.getDefault().isRegistered(page));
        await(() -> page.getListGoods().size() == 1);
        // Showing the category tab again registers the page on the bus again.
        tab(main, TYPES);
        assertTrue(EventBus.getDefault().isRegistered(page));
    }

    // A refresh posted sticky before the category page first opens finds the page's preferences: the grid.
    @Test
    public void stickyRefreshBeforeTheCategoryPageOpens() {
        // A sticky event is kept by the bus and handed to a subscriber when it registers, so this
        // refresh reaches the category page on first open, before anything else posts.
        EventBus.getDefault().postSticky(new ShuaXin());
        MainActivity main = main();
        View types = tab(main, TYPES);
        filled(types, R.id.recyview, 5);
        settle();
        assertTrue(shown(types, R.id.recyview) && !shown(types, R.id.ll_neirong));
    }

    // With no categories, or answered without lists: an empty grid and no category; no artists, no shops.
    @Test
    public void categoriesWithoutAList() throws IOException {
        MainActivity main = main();
        View types = tab(main, TYPES);
        TypeFragment page = (TypeFragment) page(main, TYPES);
        RecyclerView grid = filled(types, R.id.recyview, 5);
        // Empties the store's categories in place; each ShuaXin post below makes the category page
        // load again.
        ReflectionHelpers.<List<?>>getField(store(), "categories").clear();
        EventBus.getDefault().post(new ShuaXin());
        await(() -> grid.getAdapter().getItemCount() == 0 && page.getTypeId() == null);
        // After server.reset the next refresh gives five categories again, with category "1"
        // selected.
        server.reset();
        EventBus.getDefault().post(new ShuaXin());
        await(() -> grid.getAdapter().getItemCount() == 5 && "1".equals(page.getTypeId()));
        noData();
        EventBus.getDefault().post(new ShuaXin());
        await(() -> grid.getAdapter().getItemCount() == 0 && page.getTypeId() == null);
        // Setting isfirst to "0" as a reselect would makes the next refresh show category "0"'s
        // content, which after noData has no artists and shows the empty view.
        prefs().put("isfirst", "0"); // the 分类 tab reselected: the content of category "0"
        EventBus.getDefault().post(new ShuaXin());
        await(() -> !shown(types, R.id.recyview_user) && shown(types, R.id.iv_zhantu));
    }

    // All recommended artists of a category (tv_all of the 分类 page) and of an artist (tv_all of the artist's page).
    @Test
    public void allRecommendedArtistsOfACategoryAndOfAnArtist() {
        MainActivity main = main();
        View types = tab(main, TYPES);
        clickRow(filled(types, R.id.recyview, 5), 3);
        filled(types, R.id.recyview_user, 1);
        // tv_all opens the list of every recommended artist of the chosen category, with each
        // artist's rank.
        click(types.findViewById(R.id.tv_all));
        LookActivity look = next(main, LookActivity.class);
        RecyclerView users = filled(look.getWindow().getDecorView(), R.id.recyview, 1);
        assertEquals("陈远山", text(users, 0, R.id.tv_name));
        assertEquals("排名：1", text(users, 0, R.id.tv_ranking));
        click(row(users, 0));
        header(next(look, AuthorDetailsActivity.class), "陈远山");

        // Artist "1" is 林墨; its header's tv_all opens the two other recommended artists.
        AuthorDetailsActivity author = author("1");
        click(header(author, "林墨").findViewById(R.id.tv_all));
        LookActivity near = next(author, LookActivity.class);
        RecyclerView others = filled(near.getWindow().getDecorView(), R.id.recyview, 2);
        assertEquals("陈远山", text(others, 0, R.id.tv_name));
        assertEquals("赵岚", text(others, 1, R.id.tv_name));
    }

    // Answered without a list, from a category and from an artist: none.
    @Test
    public void allRecommendedArtistsWithoutAList() throws IOException {
        noData();
        // The two "from" values cover the show-all screen opened from a category and from an
        // artist.
        for (String from : new String[] {"1", "2"}) {
            // The count of empty answers is read before the screen is built and awaited to grow,
            // so the zero-row check runs after the empty answer instead of passing before any
            // answer.
            int answered = noDataAnswers.get();
            LookActivity look = Robolectric.buildActivity(LookActivity.class,
                    new Intent().putExtra("type", "4").putExtra("from", from)).setup().get();
            await(() -> noDataAnswers.get() > answered);
            settle();
            assertEquals(0, list(look.getWindow().getDecorView(), R.id.recyview).getAdapter().getItemCount());
        }
    }

    /** A list inside the artist's header, once it holds count rows. */
    private static RecyclerView inner(AuthorDetailsActivity author, int id, int count) {
        RecyclerView page = author.findViewById(R.id.mrecyview);
        // The list sits inside the header row, so it is reached through row 0 of the artist's
        // page.
        await(() -> ((RecyclerView) row(page, 0).findViewById(id)).getAdapter().getItemCount() == count);
        // Row 0 is looked up again on return, not kept from the wait.
        return row(page, 0).findViewById(id);
    }

    private static String opened(android.app.Activity from, Class<?> type, String extra) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next activity the screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(extra);
    }

    // Header, unfollow and follow again, recommended users, goods and courses tabs.
    @Test
    public void artistPageFollowsAndShowsWorksAndCourses() {
        // User "4" already follows artist "1", so the button first reads 取消关注; two taps unfollow
        // and then follow again.
        signIn("4", "13800000004");
        AuthorDetailsActivity author = author("1");
        View header = header(author, "林墨");
        assertEquals("林墨画室", ((TextView) header.findViewById(R.id.tv_show_name)).getText().toString());
        assertEquals("中央美院油画系毕业，专注风景油画十年。", ((TextView) header.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("取消关注", ((TextView) header.findViewById(R.id.tv_guanzhu)).getText().toString());
        click(header.findViewById(R.id.ll_select));
        await(() -> "关注".equals(((TextView) header(author, "林墨").findViewById(R.id.tv_guanzhu)).getText().toString()));
        click(header.findViewById(R.id.ll_select));
        await(() -> "取消关注".equals(((TextView) header(author, "林墨").findViewById(R.id.tv_guanzhu)).getText().toString()));

        // The header holds two recommended artists and, in its works tab, two goods; a work opens
        // goods "102".
        RecyclerView users = inner(author, R.id.recyview_user, 2);
        assertEquals("陈远山", text(users, 0, R.id.tv_name));
        assertSeen(row(users, 0), R.id.tv_ranking);
        RecyclerView works = inner(author, R.id.recyview_user_list, 2);
        assertEquals("墨竹图", text(works, 0, R.id.tv_user_name));
        click(row(works, 0));
        assertEquals("102", opened(author, GoodsDetailsActivity.class, "goodsId"));

        // tv_collect_course switches the same inner list to the artist's courses, one course that
        // opens course "202".
        click(header.findViewById(R.id.tv_collect_course));
        RecyclerView courses = inner(author, R.id.recyview_user_list, 1);
        assertEquals("油画色彩基础", text(courses, 0, R.id.tv_user_name));
        click(row(courses, 0));
        assertEquals("202", opened(author, CourseDetailsActivity.class, "goodsId"));

        // A recommended artist opens another artist page, here artist "3".
        click(row(inner(author, R.id.recyview_user, 2), 0));
        assertEquals("3", opened(author, AuthorDetailsActivity.class, "userid"));
    }

    // An artist's courses matching the text, or the no-result view; a result opens its details.
    @Test
    public void searchInAnArtistsWorks() {
        AuthorDetailsActivity author = author("3");
        View header = header(author, "陈远山");
        assertTrue(seen(header));
        // The header spans the page, however short the artist's texts.
        assertEquals(author.findViewById(R.id.mrecyview).getWidth(), header.getWidth());
        click(header.findViewById(R.id.iv_search));
        SearchResultActivity search = next(author, SearchResultActivity.class);
        View screen = search.getWindow().getDecorView();
        // "油画" matches none of artist "3"'s courses, so only the no-result view shows.
        search(search, "油画");
        await(() -> shown(screen, R.id.ll_search) && !shown(screen, R.id.recyview));
        // "书法" matches two courses; row 1 shows its name and its price formatted as ¥99.0.
        search(search, "书法");
        RecyclerView results = filled(screen, R.id.recyview, 2);
        assertTrue(shown(screen, R.id.recyview) && !shown(screen, R.id.ll_search));
        assertEquals("书法入门十讲", text(results, 1, R.id.tv_user_name));
        assertEquals("¥99.0", text(results, 1, R.id.tv_price));
        click(row(results, 1));
        assertEquals("201", opened(search, CourseDetailsActivity.class, "goodsId"));
    }

    // An artist's page whose header did not load: its search and show-all taps open nothing.
    @Test
    public void artistPageWithoutItsHeaderOpensNothing() {
        // Repointing the server to a "/gone/" path leaves the header without the artist's data, so
        // the taps below have no artist to act on.
        System.setProperty("artsquare.server", server.baseUrl().replace("/artsquare/", "/gone/"));
        AuthorDetailsActivity author = author("3");
        View header = row(author.findViewById(R.id.mrecyview), 0);
        click(header.findViewById(R.id.iv_search));
        click(header.findViewById(R.id.tv_all));
        // No activity was started by either tap.
        assertNull(shadowOf(author).getNextStartedActivity());
    }

    /**
     * Whether row 0 of a list on the host screen, once it shows the picture of the adapter's first
     * item and is then bound to the item that swap puts in (as the screens' setList does), still
     * shows a picture.
     */
    private static <A extends RecyclerView.Adapter<?>> boolean stale(AppCompatActivity host, A adapter, int id, Consumer<A> swap) {
        // A bare list built here holds only the adapter under test, so row 0 is that adapter's
        // first item.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        ImageView image = row(list, 0).findViewById(id);
        // The picture of the first item must show before the swap, or the later check would pass
        // without proving anything.
        await(() -> image.getDrawable() != null);
        swap.accept(adapter);
        // The same ImageView must be rebound rather than recreated, so a picture still shown
        // afterwards can only come from the earlier binding.
        assertSame(image, row(list, 0).findViewById(id));
        // Running the main looper lets pending image loads finish before the drawable is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return image.getDrawable() != null;
    }

    // Follows, works, rankings and search results reuse a row for an item without a picture: it shows none.
    @Test
    public void rowsOfItemsWithoutAPictureShowNone() throws IOException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The picture address joins the domain the token answer returns with a goods picture path,
        // so the first binding shows a real picture.
        String img = api().getMtoken().execute().body().getData().getDomain() + "/goods104.png";
        // Collects the names of the adapters whose reused row kept a picture; the final assert
        // lists them all when it fails.
        List<String> stale = new ArrayList<>();
        FollwBean.DataBean.RecordsBean shop = new FollwBean.DataBean.RecordsBean();
        shop.setShopImg(img);
        if (stale(host, new FollwRecyclerAdapter(host, Collections.singletonList(shop)), R.id.iv_bg,
                a -> a.setList(Collections.singletonList(new FollwBean.DataBean.RecordsBean())))) stale.add("follows");
        GoodsListBean.DataBean.RecordsBean course = new GoodsListBean.DataBean.RecordsBean();
        course.setType(1);
        course.setImg(img);
        GoodsListBean.DataBean.RecordsBean bare = new GoodsListBean.DataBean.RecordsBean();
        // bare keeps type 1 like course and differs only in having no picture.
        bare.setType(1);
        if (stale(host, new GoodsListAdapter(host, Collections.singletonList(course)), R.id.iv_bg,
                a -> a.setList(Collections.singletonList(bare)))) stale.add("works");
        RankBean.DataBean artist = new RankBean.DataBean();
        artist.setPhoto(img);
        if (stale(host, new RanklistRecyclerAdapter(host, Collections.singletonList(artist)), R.id.iv_head,
                a -> a.setList(Collections.singletonList(new RankBean.DataBean())))) stale.add("rankings");
        SearchResultBean.DataBean found = new SearchResultBean.DataBean();
        found.setImg(img);
        if (stale(host, new SearchResultAdapter(host, Collections.singletonList(found)), R.id.iv_bg,
                a -> a.setList(Collections.singletonList(new SearchResultBean.DataBean())))) stale.add("search results");
        if (stale(host, new SearchShowAdapter(host, Collections.singletonList(found)), R.id.iv_bg,
                a -> a.setList(Collections.singletonList(new SearchResultBean.DataBean())))) stale.add("search show");
        // Passes only when no adapter kept the earlier picture.
        assertEquals(Collections.emptyList(), stale);
    }
}
