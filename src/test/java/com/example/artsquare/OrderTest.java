/*
 * Robolectric tests of the buyer's and the seller's order screens: lists by status, order and
 * after-sale details, payment, shipping, receipt, refunds and returns. order and apply create and
 * advance orders through api() calls. Screens open from MainActivity's drawer or are built
 * directly, and shown reads their texts joined by "|", with "" for a hidden view. Lists sit on
 * ViewPager pages, so page lets page 0 settle before switching. Results are checked again through
 * the API. Several tests set artsquare.server to a missing path or an unreachable port to check
 * error toasts, closing dialogs and teardown.
 */
package com.example.artsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dckj.android.errands.utils.NetUtils;
import com.example.artsquare.act.CompanyActivity;
import com.example.artsquare.act.MyOrderActivity;
import com.example.artsquare.act.MySaleActivity;
import com.example.artsquare.adapter.ReFundActivity;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.ReFundBean;
import com.example.artsquare.bean.PayOrderBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.dialog.CancelDialog;
import com.example.artsquare.dialog.CancelRefundDialog;
import com.example.artsquare.dialog.ChuLiDialog;
import com.example.artsquare.dialog.JujueRefundDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.dialog.ShouHuoDialog;
import com.example.artsquare.dialog.TsDialog;
import com.example.artsquare.order.AfterMarketActivity;
import com.example.artsquare.order.OrderdetailsActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.greenrobot.eventbus.EventBus;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buyer orders and seller orders. */
public class OrderTest extends AppTest {

    /** User 4 buys goods and the order is taken to stage 1 (unpaid), 2 (paid), 3 (shipped) or 5 (received). */
    private static String order(String goodsId, int stage) throws IOException {
        // Every order goes to address 301 with count 1 and the remark that the details screen
        // later shows.
        PayOrderBean bean = new PayOrderBean();
        bean.setAddressId("301");
        bean.setCount("1");
        bean.setGoodsId(goodsId);
        bean.setUserId("4");
        bean.setRemark("轻放");
        String id = api().payOrder(bean).execute().body().getData().getOrderId();
        // Each stage includes the steps of the stages below it: stage 3 pays and ships, and stage
        // 5 also receives. A stage of 4 acts like 3.
        if (stage >= 2) api().orderPay(id, "888888").execute();
        if (stage >= 3) api().orderSend("顺丰", "SF1001", id).execute();
        if (stage >= 5) api().orderrecept(id).execute();
        return id;
    }

    /** User 4 applies for a refund (type 0) or a return (1) of a paid order. */
    private static void apply(String orderId, int type, String img) throws IOException {
        // 10200 is the code the server must answer. img may hold several URLs joined by commas, as
        // the after-sale test passes two.
        assertEquals(10200, api().refund(new TuiKuanBean("", img, orderId, "不想要了", type, "4")).execute().body().getCode());
    }

    /** The drawer entry of the main screen opens its screen. */
    private static <T extends Activity> T fromDrawer(int entry, Class<T> type) {
        // Each call builds a new MainActivity, so every screen is opened from a fresh main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(entry));
        return next(main, type);
    }

    /**
     * The list of page i of an order screen, shown once the first page has loaded (AllSaleFragment's
     * answer would not find its view once another page has taken it away).
     */
    private static RecyclerView page(FragmentActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.firstViewPager);
        View first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        if (first != null) {
            // The wait ends on either a filled list or the empty placeholder, so it also ends for
            // a user with no orders on page 0.
            await(() -> list(first).getAdapter().getItemCount() > 0 || first.findViewById(R.id.iv_zhantu).getVisibility() == View.VISIBLE);
        }
        // Passing false skips the smooth scroll, so the switch completes on the idle below and
        // getView is no longer null.
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.myOrderList);
        // Pages use one of two ids. The RecyclerView found under myOrderList is used if it has an
        // adapter, and my_order_list otherwise.
        return list.getAdapter() != null ? list : page.findViewById(R.id.my_order_list);
    }

    /** The texts of views, "" for a hidden one, joined by "|". */
    private static String shown(View root, int... ids) {
        // Each id is cast to TextView, so every id passed must name a TextView or subclass. For
        // example, a row with a hidden right button reads "待发货|申请退款|".
        return String.join("|", Arrays.stream(ids).mapToObj(id -> root.<TextView>findViewById(id))
                .map(view -> view.getVisibility() == View.VISIBLE ? view.getText().toString() : "").toArray(String[]::new));
    }

    private static String shown(Activity screen, int... ids) {
        // The decor view covers the whole window of the screen.
        return shown(screen.getWindow().getDecorView(), ids);
    }

    private static OrderInfoBean.DataBean detail(String orderId) throws IOException {
        return api().getOrderDetails(orderId).execute().body().getData();
    }

    /** Taps the confirm button of the latest dialog, once its message reads text. */
    private static void confirm(int messageId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must match before the confirm button is tapped, so a different dialog fails
        // the test instead of being confirmed.
        assertEquals(text, ((TextView) dialog.findViewById(messageId)).getText().toString());
        click(dialog.findViewById(R.id.btn_commit));
    }

    /** Label, left and right button of a row ("" for a hidden button). */
    private static String labels(RecyclerView list, int i) {
        return shown(row(list, i), R.id.goodsType, R.id.TypeBtn, R.id.conFirmBtn);
    }

    @Test
    public void myOrdersByStatus() throws IOException {
        signIn("4", "13800000004");
        // User 4 ends with four orders: refunded and agreed, paid, shipped, and unpaid. The
        // assertions show the list newest first, so row 0 is the unpaid one.
        String refund = order("101", 2);
        apply(refund, 0, "");
        api().agree(refund).execute();
        order("102", 2);
        order("104", 3);
        order("104", 1);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        RecyclerView all = page(screen, 0);
        await(() -> all.getAdapter().getItemCount() == 4);
        assertEquals("待付款|取消订单|立即付款", labels(all, 0));
        assertEquals("待收货|申请售后|确认收货", labels(all, 1));
        assertEquals("待发货|申请退款|", labels(all, 2));
        assertEquals("处理中||处理完成", labels(all, 3));
        // Row 1 is the shipped order of goods 104. Its total of 890.00 is the 880.00 price plus
        // the 10.00 fare that the details screen shows.
        assertEquals("陈远山|行书《静》|￥880.00|x1|共1件商品|总计：￥890.00", shown(row(all, 1), R.id.userName, R.id.goodsName,
                R.id.goodsPrice, R.id.goodsNums, R.id.goodsTotalNum, R.id.goodsTotalPrice));
        // Tabs 1 to 4 each hold exactly one of the orders. Index 0 is a placeholder so that
        // only[i] lines up with tab i.
        String[] only = {"", "待付款", "待发货", "待收货", "处理中"};
        for (int i = 1; i < 5; i++) {
            RecyclerView list = page(screen, i);
            await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(only[i], shown(row(list, 0), R.id.goodsType));
        }
    }

    @Test
    public void payingFromTheUnpaidTabPaysThatOrder() throws IOException {
        signIn("4", "13800000004");
        // The balance of 2000.00 is above the 890.00 due, and seeting is set to 1 before the
        // screen opens.
        prefs().put("balance", "2000.00");
        prefs().put("seeting", "1");
        String id = order("104", 1);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        RecyclerView unpaid = page(screen, 1);
        await(() -> unpaid.getAdapter().getItemCount() == 1);
        click(row(unpaid, 0).findViewById(R.id.conFirmBtn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayOrderDialog);
        // After btn_cancel, the latest dialog is the one holding et_pwd. The password is typed
        // there, and tv_ok pays.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).setText("888888");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The paid order leaves the unpaid tab, and its status on the server becomes 2.
        await(() -> unpaid.getAdapter().getItemCount() == 0);
        assertEquals(2, detail(id).getStatus());
    }

    @Test
    public void orderDetailsShowTheOrder() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 3);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        clickRow(page(screen, 0), 0);
        OrderdetailsActivity details = next(screen, OrderdetailsActivity.class);
        await(() -> shown(details, R.id.goodsType).equals("待收货"));
        // Fare 10.00 plus price 880.00 gives the 890.00 to pay. Name, address, remark and express
        // fields come from the order made above.
        assertEquals("陈远山| 广东省广州市天河区体育西路100号|王小明|行书《静》|x1|￥880.00|￥10.00|￥880.00|￥890.00|轻放|顺丰|SF1001",
                shown(details, R.id.customerName, R.id.address, R.id.userName, R.id.goodsName, R.id.goodsNums, R.id.goodsPrice,
                        R.id.goodsFare, R.id.goodsTotalPrice, R.id.needPay, R.id.orderFormNote, R.id.expressCompany, R.id.expressNo));
        OrderInfoBean.DataBean order = detail(id);
        // The number and the times are set by the server, so they are read from its record instead
        // of being written out.
        assertEquals(String.join("|", order.getOrderNo(), order.getSaleTime(), order.getPayTime(), order.getSendTime()),
                shown(details, R.id.orderFormNo, R.id.orderFormTime, R.id.orderFormPayTime, R.id.tod));
        assertSeen(details, R.id.expressCompany, R.id.expressNo, R.id.goodsFare, R.id.goodsTotalPrice, R.id.needPay,
                R.id.orderFormNo, R.id.orderFormNote, R.id.orderFormTime, R.id.orderFormPayTime);
        assertEquals("申请售后|确认收货", shown(details, R.id.TypeBtn, R.id.conFirmBtn));
    }

    @Test
    public void cancelAnUnpaidOrder() throws IOException {
        signIn("4", "13800000004");
        order("104", 1);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        RecyclerView all = page(screen, 0);
        clickRow(all, 0);
        OrderdetailsActivity details = next(screen, OrderdetailsActivity.class);
        await(() -> shown(details, R.id.goodsType).equals("待付款"));
        click(details.findViewById(R.id.TypeBtn));
        // Cancelling asks for confirmation with tv_info as the message, while receipt and
        // after-sale dialogs use tv_title.
        confirm(R.id.tv_info, "确定取消订单?");
        awaitToast("取消成功");
        assertTrue(details.isFinishing());
        // The shared list on page 0 empties, and the server's first page for user 4 is empty too.
        await(() -> all.getAdapter().getItemCount() == 0);
        assertEquals(0, api().getOrderPage("4", "10", "1", "0").execute().body().getData().getRecords().size());
    }

    @Test
    public void confirmReceipt() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 3);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        // Page 3 is the tab that lists the shipped order.
        RecyclerView shipped = page(screen, 3);
        clickRow(shipped, 0);
        OrderdetailsActivity details = next(screen, OrderdetailsActivity.class);
        await(() -> shown(details, R.id.conFirmBtn).equals("确认收货"));
        click(details.findViewById(R.id.conFirmBtn));
        confirm(R.id.tv_title, "确认已收到商品?");
        awaitToast("收货成功");
        assertTrue(details.isFinishing());
        await(() -> shipped.getAdapter().getItemCount() == 0);
        // Receipt moves the order to status 5. A fresh order screen then shows it as done, with
        // both buttons hidden.
        assertEquals(5, detail(id).getStatus());
        RecyclerView all = page(fromDrawer(R.id.tv_order, MyOrderActivity.class), 0);
        await(() -> all.getAdapter().getItemCount() == 1);
        assertEquals("已完成||", labels(all, 0));
    }

    @Test
    public void applyForAReturnWithProofImages() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 2);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        RecyclerView all = page(screen, 0);
        await(() -> all.getAdapter().getItemCount() == 1);
        click(row(all, 0).findViewById(R.id.TypeBtn));
        AfterMarketActivity after = next(screen, AfterMarketActivity.class);
        // The amount and the private token field, read by reflection, must both be ready before
        // images are picked.
        await(() -> shown(after, R.id.refundMoney).equals("¥890.00") && ReflectionHelpers.getField(after, "token") != null);
        assertEquals("行书《静》", shown(after, R.id.goodsName));
        assertSeen(after, R.id.refundMoney, R.id.refundResult);
        click(after.findViewById(R.id.rl_tuikuan));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_return_huo));
        // Choosing tv_return_huo sets the type label to 退货 followed by two spaces.
        assertEquals("退货  ", shown(after, R.id.tv_tuikuan));

        GridView grid = after.findViewById(R.id.gridView);
        assertTrue(seen(grid));
        ImageView slot = grid.getChildAt(0).findViewById(R.id.iv_bg);
        // The grid starts with one add slot that shows an image.
        assertTrue(seen(slot) && slot.getDrawable() != null);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Tapping slot 0 starts ImageGridActivity for a result, and the returned intent is checked
        // for that target.
        ShadowActivity.IntentForResult pick = shadowOf(after).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(context().getCacheDir(), name);
            Files.write(file.toPath(), ("proof " + name).getBytes());
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            item.uri = Uri.fromFile(file);
            items.add(item);
        }
        shadowOf(after).receiveResult(pick.intent, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Two picked images plus the add slot give 3 grid items once both are in.
        await(() -> grid.getAdapter().getCount() == 3);
        type(after, R.id.refundResult, "尺寸不合适");
        click(after.findViewById(R.id.confirmBtn));
        confirm(R.id.tv_title, "确认提交售后申请?");
        awaitToast("退款成功");
        assertTrue(after.isFinishing());
        // Back on the list, the row becomes a pending return whose only button is withdraw.
        await(() -> labels(all, 0).equals("退货申请中|撤销申请|"));

        ReFundBean.DataBean refund = api().refunddetails(id).execute().body().getData();
        assertEquals("尺寸不合适", refund.getRefundReason());
        assertEquals(2, refund.getImg().size());
        // The second stored URL serves the bytes written for b.png, so the images keep the order
        // in which they were picked.
        try (InputStream in = new URL(refund.getImg().get(1)).openStream()) {
            assertArrayEquals("proof b.png".getBytes(), in.readAllBytes());
        }
    }

    @Test
    public void afterSaleDetailsWithdrawOrMarkDealtWith() throws IOException {
        signIn("4", "13800000004");
        String asked = order("104", 2);
        // One URL on the upload domain is given twice, which the screen shows as two proof rows.
        String proof = api().getMtoken().execute().body().getData().getDomain() + "/goods104.png";
        apply(asked, 0, proof + "," + proof);
        String agreed = order("102", 2);
        apply(agreed, 1, "");
        api().agree(agreed).execute();
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        RecyclerView afterSale = page(screen, 4);
        // The agreed order is newer and sits in row 0, so row 1 is the pending refund.
        clickRow(afterSale, 1);
        ReFundActivity refund = next(screen, ReFundActivity.class);
        await(() -> shown(refund, R.id.afterMarketType).equals("退款"));
        assertEquals("退款申请中|¥ 890.00|不想要了", shown(refund, R.id.refundTitle, R.id.refundMoney, R.id.refundResult));
        assertSeen(refund, R.id.refundMoney, R.id.refundResult, R.id.orderTime);
        assertEquals(2, ((RecyclerView) refund.findViewById(R.id.proofView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.proofLayout).getVisibility());
        click(refund.findViewById(R.id.cancelBtn));
        confirm(R.id.tv_info, "确认撤回售后申请?");
        awaitToast("取消成功");
        assertTrue(refund.isFinishing());
        await(() -> afterSale.getAdapter().getItemCount() == 1);
        // Withdrawing leaves one row and returns the order to status 2, the paid stage.
        assertEquals(2, detail(asked).getStatus());

        clickRow(afterSale, 0);
        ReFundActivity dealing = next(screen, ReFundActivity.class);
        await(() -> shown(dealing, R.id.refundTitle).equals("处理中"));
        assertEquals("13800000001", shown(dealing, R.id.storePhone));
        assertSeen(dealing, R.id.storePhone);
        assertEquals(View.GONE, dealing.findViewById(R.id.btnApply).getVisibility());
        click(dealing.findViewById(R.id.finishBtn));
        confirm(R.id.tv_info, "确认已完成处理?");
        awaitToast("处理成功");
        assertTrue(dealing.isFinishing());
        // Marking the agreed return as dealt with puts the order at status 4.
        assertEquals(4, detail(agreed).getStatus());
    }

    @Test
    public void mySalesByStatus() throws IOException {
        signIn("1", "13800000001");
        order("101", 2);
        // The refund request is the newer order, so it shows in row 0 and the paid order in row 1.
        apply(order("102", 2), 0, "");
        MySaleActivity sales = fromDrawer(R.id.tv_sell, MySaleActivity.class);
        RecyclerView all = page(sales, 0);
        await(() -> all.getAdapter().getItemCount() == 2);
        assertEquals("退款申请中|拒绝退款|同意退款", labels(all, 0));
        assertEquals("待发货|确认发货|", labels(all, 1));
        assertEquals("王小明", shown(row(all, 1), R.id.userName));
        click(row(all, 1));
        OrderdetailsActivity details = next(sales, OrderdetailsActivity.class);
        await(() -> shown(details, R.id.TypeBtn).equals("确认发货"));
        assertSeen(details, R.id.goodsFare, R.id.goodsTotalPrice, R.id.needPay, R.id.orderFormNo, R.id.orderFormTime);
        click(row(all, 0));
        ReFundActivity refund = next(sales, ReFundActivity.class);
        await(() -> shown(refund, R.id.afterMarketType).equals("退款"));
        assertSeen(refund, R.id.refundMoney, R.id.refundResult);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.btnApply).getVisibility());
        // Expected row counts per tab. Index 0 equals the all tab's 2 but is skipped, since the
        // loop starts at tab 1.
        int[] counts = {2, 0, 1, 0, 1};
        for (int i = 1; i < 5; i++) {
            RecyclerView list = page(sales, i);
            int count = counts[i];
            await(() -> list.getAdapter().getItemCount() == count);
        }
    }

    @Test
    public void shipAnOrder() throws IOException {
        signIn("1", "13800000001");
        String id = order("101", 2);
        MySaleActivity sales = fromDrawer(R.id.tv_sell, MySaleActivity.class);
        RecyclerView toShip = page(sales, 2);
        await(() -> toShip.getAdapter().getItemCount() == 1);
        click(row(toShip, 0).findViewById(R.id.TypeBtn));
        CompanyActivity company = next(sales, CompanyActivity.class);
        // An empty form toasts for the missing company first, and only then for the missing
        // number.
        click(company.findViewById(R.id.tv_ok));
        awaitToast("请输入快递公司");
        type(company, R.id.et_company, "顺丰");
        click(company.findViewById(R.id.tv_ok));
        awaitToast("请输入快递单号");
        type(company, R.id.et_company_order, "SF123");
        click(company.findViewById(R.id.tv_ok));
        awaitToast("发货成功");
        assertTrue(company.isFinishing());
        // The shipped order now comes first in user 4's list for status "3", with the typed
        // company and number.
        assertEquals(id, api().getOrderPage("4", "10", "1", "3").execute().body().getData().getRecords().get(0).getId());
        OrderInfoBean.DataBean order = detail(id);
        assertEquals("顺丰|SF123", order.getDeliveryCompany() + "|" + order.getDeliveryNo());
    }

    @Test
    public void agreeToOrRefuseARefund() throws IOException {
        signIn("1", "13800000001");
        String agreed = order("101", 2);
        apply(agreed, 0, "");
        apply(order("102", 2), 0, "");
        MySaleActivity sales = fromDrawer(R.id.tv_sell, MySaleActivity.class);
        RecyclerView afterSale = page(sales, 4);
        // The first order is older, so it is row 1. Agreeing to its refund changes the buyer's
        // balance, which is read back from the profile.
        clickRow(afterSale, 1);
        ReFundActivity refund = next(sales, ReFundActivity.class);
        await(() -> refund.findViewById(R.id.btnApply).getVisibility() == View.VISIBLE);
        click(refund.findViewById(R.id.btn_yongyi));
        confirm(R.id.tv_info, "确定同意退款嘛?");
        awaitToast("操作成功");
        assertTrue(refund.isFinishing());
        await(() -> labels(afterSale, 1).equals("处理中||"));
        assertEquals("1320.00", api().profile("4").execute().body().getData().getBalance());

        // The other refund is refused from the list row's own button without opening its details.
        click(row(afterSale, 0).findViewById(R.id.TypeBtn));
        confirm(R.id.tv_info, "确认拒绝退款嘛?");
        await(() -> labels(afterSale, 0).equals("商家拒绝退款||"));
    }

    @Test
    public void refundFromTheDetailsCarriesTheOrder() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 2);
        MyOrderActivity screen = fromDrawer(R.id.tv_order, MyOrderActivity.class);
        clickRow(page(screen, 0), 0);
        OrderdetailsActivity details = next(screen, OrderdetailsActivity.class);
        await(() -> shown(details, R.id.TypeBtn).equals("申请退款"));
        click(details.findViewById(R.id.TypeBtn));
        // The details screen finishes as it opens the form, and the form carries the order's goods
        // name and amount.
        assertTrue(details.isFinishing());
        AfterMarketActivity after = next(details, AfterMarketActivity.class);
        assertEquals("行书《静》|¥890.00", shown(after, R.id.goodsName, R.id.refundMoney));
        click(after.findViewById(R.id.confirmBtn));
        confirm(R.id.tv_title, "确认提交售后申请?");
        awaitToast("退款成功");
        ReFundBean.DataBean refund = api().refunddetails(id).execute().body().getData();
        // Expects order type 1, refund type 0 and the full 890.00 amount.
        assertEquals("1|0|890.00", detail(id).getType() + "|" + refund.getType() + "|" + refund.getAmount());
    }

    @Test
    public void aShipmentThatFailsSaysSoAndStays() {
        // Built directly with order id "1" and no sign-in, so only the error paths are reached.
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class,
                new Intent(context(), CompanyActivity.class).putExtra("orderid", "1")).setup().get();
        type(company, R.id.et_company, "顺丰");
        type(company, R.id.et_company_order, "SF123");
        // A /gone/ path reaches the test server on an unknown route and is answered Not Found. The
        // unreachable port then adds a second toast, and the screen stays open after both.
        System.setProperty("artsquare.server", server.baseUrl().replace("/artsquare/", "/gone/"));
        click(company.findViewById(R.id.tv_ok));
        awaitToast("Not Found");
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        click(company.findViewById(R.id.tv_ok));
        await(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(company.isFinishing());
    }

    /** Page i of an order screen, shown. */
    private static Fragment show(FragmentActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.firstViewPager);
        // Passing false skips the smooth scroll so the page attaches on the idle below.
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The five pages of an order screen, each shown once. */
    private static List<Fragment> pages(FragmentActivity screen) {
        List<Fragment> pages = new ArrayList<>();
        // Five pages, 0 to 4, matching the tabs used throughout.
        for (int i = 0; i < 5; i++) {
            pages.add(show(screen, i));
        }
        return pages;
    }

    /** Pulls a page down to refresh it; its spinner. */
    private static SwipeRefreshLayout refresh(Fragment page) {
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        // setRefreshing(true) comes first so the caller can wait for the spinner to turn off. The
        // listener is read by reflection and called as a pull gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    @Test
    public void orderPagesLeaveTheBusWithTheirScreen() {
        signIn("4", "13800000004");
        for (Class<? extends FragmentActivity> type : Arrays.asList(MyOrderActivity.class, MySaleActivity.class)) {
            // Each of the five pages is shown once so that all of them exist, then the screen is
            // destroyed. Every page must then be off EventBus, and its class name labels a
            // failure.
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type).setup();
            List<Fragment> pages = pages(controller.get());
            controller.destroy();
            for (Fragment page : pages) {
                assertFalse(page.getClass().getSimpleName(), EventBus.getDefault().isRegistered(page));
            }
        }
    }

    @Test
    public void orderPagesBearAServerError() {
        signIn("4", "13800000004");
        System.setProperty("artsquare.server", server.baseUrl().replace("/artsquare/", "/gone/"));
        for (Class<? extends FragmentActivity> type : Arrays.asList(MyOrderActivity.class, MySaleActivity.class)) {
            FragmentActivity screen = Robolectric.buildActivity(type).setup().get();
            List<Fragment> pages = pages(screen);
            // Every request is answered Not Found. After 1500 ms the after-sale page still has no
            // rows, for both screen types.
            long end = System.currentTimeMillis() + 1500;
            await(() -> System.currentTimeMillis() > end);
            assertEquals(0, list(pages.get(4).getView()).getAdapter().getItemCount());
        }
    }

    @Test
    public void pullToRefreshWithoutNetworkStopsAndSaysSo() {
        signIn("1", "13800000001");
        for (Class<? extends FragmentActivity> type : Arrays.asList(MyOrderActivity.class, MySaleActivity.class)) {
            FragmentActivity screen = Robolectric.buildActivity(type).setup().get();
            // Page 0 first loads against the real server. Each page then refreshes against the
            // unreachable port and must stop its spinner and add a toast. The property is restored
            // before the next screen type.
            page(screen, 0);
            System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
            for (int i = 0; i < 5; i++) {
                Fragment page = show(screen, i);
                int toasts = ShadowToast.shownToastCount();
                SwipeRefreshLayout swipe = refresh(page);
                await(() -> !swipe.isRefreshing() && ShadowToast.shownToastCount() > toasts);
            }
            System.setProperty("artsquare.server", server.baseUrl());
        }
    }

    @Test
    public void leavingTheSalesPageBeforeItsListArrives() throws IOException {
        signIn("1", "13800000001");
        MySaleActivity sales = Robolectric.buildActivity(MySaleActivity.class).setup().get();
        page(sales, 0);
        // The order is created after the first load, then page 0 refreshes and page 4 is shown
        // before the answer comes back.
        order("101", 2);
        Fragment all = show(sales, 0);
        refresh(all);
        show(sales, 4);
        // The late answer still fills the fragment's list field with the one order while the
        // fragment has no view.
        await(() -> ReflectionHelpers.<List<?>>getField(all, "list").size() == 1);
        assertNull(all.getView());
    }

    @Test
    public void sellerAnswersAReturnRequest() throws IOException {
        signIn("1", "13800000001");
        apply(order("102", 2), 1, "");
        MySaleActivity sales = fromDrawer(R.id.tv_sell, MySaleActivity.class);
        clickRow(page(sales, 4), 0);
        ReFundActivity refund = next(sales, ReFundActivity.class);
        await(() -> shown(refund, R.id.refundTitle).equals("退货申请中"));
        assertEquals(View.VISIBLE, refund.findViewById(R.id.btnApply).getVisibility());
        assertFalse(refund.findViewById(R.id.cancelBtn).isShown());
        click(refund.findViewById(R.id.btn_yongyi));
        confirm(R.id.tv_info, "确定同意退款嘛?");
        awaitToast("操作成功");
    }

    // Order and after-sale details left before their answer comes: the answer is dropped.
    @Test
    public void detailsLeftBeforeTheyLoad() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 2);
        apply(id, 0, "");
        Intent intent = new Intent().putExtra("orderid", id).putExtra("from", "1");
        for (Class<? extends Activity> type : Arrays.asList(OrderdetailsActivity.class, ReFundActivity.class)) {
            // Only create runs, which starts the load in mTask. Destroying at once and waiting for
            // the task to finish lets its answer arrive after the screen is gone.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
            AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(screen.get(), "mTask");
            screen.destroy();
            await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        }
        Robolectric.buildActivity(AfterMarketActivity.class, intent).create().destroy();
        OkHttpClient net = ReflectionHelpers.getField(NetUtils.Companion.getInstance(), "client");
        // Waits until OkHttp has no running calls, then idles the main looper so any answers
        // posted back run after destroy.
        await(() -> net.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The after-sale form of a paid order of user 4, as the order list opens it. */
    private static AfterMarketActivity afterSale(String orderId) {
        return Robolectric.buildActivity(AfterMarketActivity.class,
                new Intent().putExtra("from", "1").putExtra("orderid", orderId)).setup().get();
    }

    // The server answers the form's requests with an error: it says so, pictures that fail to
    // upload without a token say so and give their slot back, and submitting says there is no order.
    @Test
    public void afterSaleFormOnServerErrors() throws Exception {
        signIn("4", "13800000004");
        String id = order("104", 2);
        // The form's requests are answered Not Found. The sleep gives the token request time to
        // answer, and the idle delivers that answer.
        System.setProperty("artsquare.server", server.baseUrl().replace("/artsquare/", "/gone/"));
        AfterMarketActivity after = afterSale(id);
        awaitToast("Not Found");
        Thread.sleep(300); // the upload token's answer too
        shadowOf(Looper.getMainLooper()).idle();
        File a = new File(context().getCacheDir(), "a.png"), b = new File(context().getCacheDir(), "b.png");
        Files.write(a.toPath(), "a".getBytes());
        Files.write(b.toPath(), "b".getBytes());
        GridView grid = after.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        handBack(after, ImageGridActivity.class, 1004, picked(a, b));
        View loading = ReflectionHelpers.<Dialog>getField(after, "dialog").getWindow().getDecorView();
        // Both picked images fail without a token. The wait expects three toasts in all, the last
        // reading no token, and the grid falls back to the add slot alone.
        await(() -> loading.getVisibility() == View.GONE && ShadowToast.shownToastCount() == 3);
        assertEquals("no token", ShadowToast.getTextOfLatestToast());
        assertEquals(1, grid.getAdapter().getCount());
        click(after.findViewById(R.id.confirmBtn));
        // The order request failed, so submitting toasts "没有数据".
        awaitToast("没有数据");
    }

    // Without a connection the form says so.
    @Test
    public void afterSaleFormWithoutAConnection() throws IOException {
        signIn("4", "13800000004");
        String id = order("104", 2);
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        afterSale(id);
        // Two toasts are expected, the last being OkHttp's connection failure text for the
        // unreachable port.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Failed to connect to /127.0.0.1:1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDialogsReportAnErrorStatusOrNoServerAndClose() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The test registers itself on EventBus, and the texts it gathers in posted are compared
        // at the end.
        EventBus.getDefault().register(this);
        // Two addresses times seven dialogs give fourteen commits: the first seven meet Not Found,
        // the next seven the connection failure.
        for (String url : new String[]{server.baseUrl().replace("/artsquare/", "/gone/"), "http://127.0.0.1:1/artsquare/"}) {
            System.setProperty("artsquare.server", url);
            for (Dialog dialog : new Dialog[]{new CancelDialog(screen, R.style.MyDialogStyle, "1", "1"),
                    new CancelRefundDialog(screen, R.style.MyDialogStyle, "", "1"), new ChuLiDialog(screen, R.style.MyDialogStyle, "", "1"),
                    new JujueRefundDialog(screen, R.style.MyDialogStyle, "1", "1"), new JujueRefundDialog(screen, R.style.MyDialogStyle, "2", "1"),
                    new ShouHuoDialog(screen, R.style.MyDialogStyle, "1"),
                    new TsDialog(screen, R.style.MyDialogStyle, "0", new TuiKuanBean("", "", "1", "不想要了", 0, "4"))}) {
                dialog.show();
                click(dialog.findViewById(R.id.btn_commit));
                // Each dialog must close after its commit even when the request fails.
                await(() -> !dialog.isShowing());
            }
        }
        assertEquals(Collections.nCopies(7, "Not Found"), posted.subList(0, 7));
        assertEquals(Collections.nCopies(7, "Failed to connect to /127.0.0.1:1"), posted.subList(7, 14));
    }
}
