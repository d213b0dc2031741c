/*
 * Drives screens with Robolectric by starting them directly with the intent extras they read, then
 * checks their views against what the test backend from AppTest serves. Each test builds and sets
 * up one activity, uses await for lists and toasts that arrive asynchronously, and follows clicks
 * through the shadow's queue of started activities. The store's category list and the noData
 * switch are changed partway through a test, so each activity that should see a change is built
 * after it.
 */
package com.example.artsquare;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.SearchActivity;
import com.example.artsquare.act.SearchResultActivity;
import com.example.artsquare.act.ShowActivity;
import com.example.artsquare.act.UpdatePwdtActivity;
import com.example.artsquare.order.AfterMarketWithImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The screens that no navigation reaches, started with the extras they read. */
public class ScreensTest extends AppTest {

    @Test
    public void showListsTheAuthorsCoursesByCategoryAndSearchesThem() {
        // The title must echo showName, and typeid is the extra the screen reads for its listing.
        Intent start = new Intent().putExtra("showName", "林墨画室").putExtra("typeid", "1");
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, start).setup().get();
        assertEquals("林墨画室", text(show.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView categories = show.findViewById(R.id.recyview_city);
        RecyclerView works = show.findViewById(R.id.recyview);
        // Both lists load asynchronously, so the test waits for both: the fixture has one work by
        // this author and two categories.
        await(() -> works.getAdapter().getItemCount() == 1 && categories.getAdapter().getItemCount() == 2);
        assertEquals("油画色彩基础", text(row(works, 0), R.id.tv_user_name));
        // Tapping a work row starts CourseDetailsActivity and passes that work's id, 202, as
        // goodsId.
        clickRow(works, 0);
        Intent course = shadowOf(show).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("202", course.getStringExtra("goodsId"));
        // The second category holds none of this author's works, so the list empties and the
        // empty-state image iv_zhantu appears.
        clickRow(categories, 1);
        await(() -> show.findViewById(R.id.iv_zhantu).getVisibility() == View.VISIBLE);
        assertEquals(0, works.getAdapter().getItemCount());

        // The search icon opens SearchResultActivity. The query is submitted through the
        // keyboard's search action, so onEditorAction is what starts the search.
        click(show.findViewById(R.id.iv_search));
        SearchResultActivity search = next(show, SearchResultActivity.class);
        EditText query = search.findViewById(R.id.et_content);
        query.setText("色彩");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyview);
        // The results list stays hidden until the search returns. Two courses match "色彩", and this
        // author's course is at index 1.
        await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 2);
        assertEquals("油画色彩基础", text(row(results, 1), R.id.tv_user_name));
    }

    // With no course categories, the author's courses of every category; answered without lists, none.
    @Test
    public void showWithoutCategoriesOrLists() throws IOException {
        // The categories list is cleared by reflection before the activity is built, so the very
        // first load finds no categories.
        ReflectionHelpers.<List<?>>getField(store(), "categories").clear();
        Intent start = new Intent().putExtra("showName", "林墨画室").putExtra("typeid", "1");
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, start).setup().get();
        RecyclerView works = show.findViewById(R.id.recyview);
        await(() -> works.getAdapter().getItemCount() == 1);
        assertEquals("油画色彩基础", text(row(works, 0), R.id.tv_user_name));
        // After noData, later responses carry no lists, and the same start intent is reused for a
        // second screen that ends empty.
        noData();
        // A fresh activity is needed because the first one has already finished its load.
        ShowActivity none = Robolectric.buildActivity(ShowActivity.class, start).setup().get();
        await(() -> none.findViewById(R.id.iv_zhantu).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyview)).getAdapter().getItemCount());
    }

    @Test
    public void searchOpensTheResults() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(screen.findViewById(R.id.tv_search));
        assertNotNull(next(screen, SearchResultActivity.class));
    }

    @Test
    public void updatePasswordChecksItsFieldsAndSendsTheCode() {
        UpdatePwdtActivity screen = Robolectric.buildActivity(UpdatePwdtActivity.class).setup().get();
        assertEquals("修改密码", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        // Validation checks phone, then image code, then SMS code, and each click reports only the
        // first empty field as a toast.
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("手机号不能为空");
        type(screen, R.id.et_phone, "13800000004");
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("图形验证码不能为空");
        type(screen, R.id.et_code, imageCode(screen));
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("短信验证码不能为空");
        // Sending the SMS code needs the phone and image code filled in above, and afterwards the
        // server holds a code for that phone.
        click(screen.findViewById(R.id.tv_send));
        awaitToast("验证码已发送");
        assertNotNull(server.smsCode("13800000004"));
    }

    @Test
    public void afterMarketWithImageShowsTheGoodsItIsHanded() {
        // GoodsBean is passed as JSON text. goodsNum 2 is shown as "x2", and goodsPrice is shown
        // with a "￥" prefix.
        String goods = "{\"userName\":\"苏青\",\"goodsName\":\"青釉茶盏\",\"goodsNum\":2,\"goodsPrice\":\"360.00\"}";
        AfterMarketWithImageActivity screen = Robolectric.buildActivity(AfterMarketWithImageActivity.class,
                new Intent().putExtra("GoodsBean", goods)).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("苏青", text(root, R.id.userName));
        assertEquals("青釉茶盏", text(root, R.id.goods_name));
        assertEquals("x2", text(root, R.id.goods_nums));
        assertEquals("￥360.00", text(root, R.id.refundMoney));
        assertSeen(root, R.id.refundType, R.id.refundMoney, R.id.refundResult);
        // Both taps answer only with fixed toast texts.
        click(screen.findViewById(R.id.conFirmBtn));
        awaitToast("hahahha");
        click(screen.findViewById(R.id.refundLayout));
        awaitToast("hehhehe");
    }
}
