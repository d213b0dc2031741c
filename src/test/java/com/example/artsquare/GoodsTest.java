/*
 * Drives the goods details, order confirmation and balance-payment screens under Robolectric. It
 * checks what each screen shows and what the backend stores afterwards. The static helpers form a
 * chain. details starts the details screen and waits for the price and a stored balance. confirm
 * presses buy and waits on the order screen. submit presses confirm and waits for a new
 * PayOrderDialog. pay moves from that dialog to the password dialog. Several tests read results
 * back through api() calls, so the assertions cover both the view state and the stored order,
 * collect flag and balance.
 */
package com.example.artsquare;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.artsquare.act.ComfirOrderActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.act.MyAddressActivity;
import com.example.artsquare.act.SeetPayPwdActivity;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.PayOrderBean;
import com.example.artsquare.bean.SaveAddressBean;
import com.example.artsquare.dialog.CallDialog;
import com.example.artsquare.dialog.PayDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.dialog.SeetDialog;
import com.example.artsquare.dialog.SharedDialog;
import com.example.artsquare.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Arrays;

import artsquare.wechat.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods and buying: details, collect, call, share, confirm an order, pay from the balance. */
public class GoodsTest extends AppTest {

    /** The details screen as its callers (banner, artist page, collections, my posts) start it, once it shows the goods. */
    private static GoodsDetailsActivity details(String goodsId) {
        // The goods id travels as the "goodsId" extra, and setup() runs create, start and resume,
        // so the screen's loads begin before this method waits.
        Intent intent = new Intent(context(), GoodsDetailsActivity.class).putExtra("goodsId", goodsId);
        GoodsDetailsActivity screen = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // Waits until the price is shown and a non-empty balance is stored in preferences, so the
        // payment tests that depend on that balance never start before it exists.
        await(() -> text(screen, R.id.tv_price).length() > 0 && !"".equals(prefs().getSharedPreference("balance", "")));
        return screen;
    }

    private static int collectIcon(GoodsDetailsActivity screen) {
        // Index 1 of the compound drawables is the top one; its shadow reports the resource it
        // came from, which is how the collect state is read off the view.
        return shadowOf(((TextView) screen.findViewById(R.id.tv_shoucang)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static int collected(String userId, String goodsId) throws IOException {
        // Reads the collect flag from the goodsdetail endpoint, so the test checks what was stored
        // and not only the icon; the test below expects 1 after collecting and 0 after undoing it.
        return api().goodsdetail(userId, goodsId).execute().body().getData().getCollect();
    }

    /** The order screen reached from the details' buy button, once it shows the confirm reply. */
    private static ComfirOrderActivity confirm(GoodsDetailsActivity details) {
        click(details.findViewById(R.id.tv_buy));
        ComfirOrderActivity screen = next(details, ComfirOrderActivity.class);
        // Waits until the amount-due text is filled, so later clicks and assertions see the
        // confirm data.
        await(() -> text(screen, R.id.tv_yifu).length() > 0);
        return screen;
    }

    private static PayOrderDialog submit(ComfirOrderActivity screen) {
        // Remembering the latest dialog lets the wait below tell a freshly opened PayOrderDialog
        // from one left over by an earlier submit; the payment test submits twice.
        Dialog before = ShadowDialog.getLatestDialog();
        click(screen.findViewById(R.id.conFirmBtn));
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof PayOrderDialog);
        return (PayOrderDialog) ShadowDialog.getLatestDialog();
    }

    private static SeetDialog pay(PayOrderDialog dialog) {
        // When payment may go on, the click closes this dialog and the latest dialog is a
        // SeetDialog; if the click only shows a toast, the cast below fails.
        click(dialog.findViewById(R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        return (SeetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailsShowTheGoodsCollectAndCall() throws IOException {
        signIn("4", "13800000004");
        GoodsDetailsActivity screen = details("101");
        assertEquals("¥1200.00", text(screen, R.id.tv_price));
        assertEquals("秋日白桦林", text(screen, R.id.tv_goods_name));
        assertEquals("20.00元", text(screen, R.id.tv_youfei));
        assertEquals("布面油画，60×80cm，2023 年作。", text(screen, R.id.tv_content));
        // The banner's first child is its ViewPager, and one page means one banner image.
        assertEquals(1, ((ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        RecyclerView images = screen.findViewById(R.id.recylist);
        assertEquals(1, images.getAdapter().getItemCount());
        // Waiting for the row's drawable checks that the image actually loaded, not only that the
        // adapter counts one item.
        await(() -> images.getChildCount() == 1 && ((ImageView) images.getChildAt(0)).getDrawable() != null);
        assertTrue(seen(images.getChildAt(0)));
        assertSeen(screen, R.id.tv_shoucang);
        TextView buy = screen.findViewById(R.id.tv_buy);
        assertEquals("立即购买", buy.getText().toString());
        assertTrue(buy.isEnabled());

        // Two clicks turn collect on and then off, each checked on the icon and in the backend, so
        // the stored flag ends at 0.
        click(screen.findViewById(R.id.tv_shoucang));
        await(() -> collectIcon(screen) == R.mipmap.pingjia_icon_pre);
        assertEquals(1, collected("4", "101"));
        click(screen.findViewById(R.id.tv_shoucang));
        await(() -> collectIcon(screen) == R.mipmap.xiangqing_shoucang_icon);
        assertEquals(0, collected("4", "101"));

        // The service phone arrives separately from the goods data, so it is awaited before the
        // call button is pressed.
        await(() -> "400-800-1234".equals(screen.getResPhone()));
        click(screen.findViewById(R.id.tv_kefu));
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallDialog);
        assertEquals("400-800-1234", text(call.getWindow().getDecorView(), R.id.et_info));
        // With CALL_PHONE granted, the confirm places a direct ACTION_CALL; InfoTest covers the
        // dialer path without the permission.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(call.findViewById(R.id.tv_transaction_confirm));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void ownGoodsHideTheBuyButtonAndThePrice() {
        signIn("1", "13800000001");
        GoodsDetailsActivity screen = details("101");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_buy).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void shareHandsTheGoodsPageToWeChatAndShowsItsAnswer() {
        signIn("4", "13800000004");
        GoodsDetailsActivity screen = details("101");
        // Runs the share flow twice. A success answer goes through the timeline target and a
        // cancel answer through the chat target, and each expects its own toast.
        for (int answer : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            click(screen.findViewById(R.id.iv_fenxiang));
            SharedDialog dialog = (SharedDialog) ShadowDialog.getLatestDialog();
            // The click waits until the dialog's mbit field is set, because the request checked
            // below must carry non-empty thumbnail data.
            await(() -> ReflectionHelpers.getField(dialog, "mbit") != null);
            click(dialog.findViewById(answer == BaseResp.ErrCode.ERR_OK ? R.id.ll_wei_quan : R.id.ll_wei_geren));
            // WeChat.request() yields the request the app sent, so its scene, link, title,
            // description and thumbnail can be checked.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WeChat.request();
            assertEquals(answer == BaseResp.ErrCode.ERR_OK ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession, req.scene);
            assertEquals(server.baseUrl() + "api/goods/share?goodsId=101", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("秋日白桦林", req.message.title);
            assertEquals("布面油画，60×80cm，2023 年作。", req.message.description);
            assertTrue(req.message.thumbData.length > 0);
            // The answer is fed back through WeChat.share or WeChat.refuse. In both cases
            // WXEntryActivity is expected to start, toast the outcome and finish.
            if (answer == BaseResp.ErrCode.ERR_OK) {
                WeChat.share();
            } else {
                WeChat.refuse(answer);
            }
            WXEntryActivity result = next(screen, WXEntryActivity.class);
            awaitToast(answer == BaseResp.ErrCode.ERR_OK ? "分享成功" : "分享失败");
            assertTrue(result.isFinishing());
        }
    }

    @Test
    public void confirmAnOrderWithAPickedAddressCountAndRemark() throws IOException {
        signIn("2", "13800000002");
        ComfirOrderActivity screen = confirm(details("101"));
        // 1220.0 is the 1200.00 price plus 20.00 postage for one item, shown with one decimal
        // until the count changes below.
        assertEquals("¥1220.0", text(screen, R.id.tv_yifu));
        // Confirming before any address is picked must be refused with a toast.
        click(screen.findViewById(R.id.conFirmBtn));
        awaitToast("请选择地址");

        SaveAddressBean address = new SaveAddressBean();
        address.setId("");
        address.setUserId("2");
        address.setReceptName("苏青");
        address.setReceptPhone("13800000002");
        address.setProv("上海市");
        address.setCity("上海市");
        address.setArea("徐汇区");
        address.setReceptAddress("南京路1号");
        // The address is saved through the API with an empty id, so the picker opened next has a
        // row to choose.
        api().addresssave(address).execute();
        click(screen.findViewById(R.id.rl_address));
        // The intent is peeked, not consumed, so next can still open the picker and receiveResult
        // can match the same request.
        Intent pickIntent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        MyAddressActivity pick = next(screen, MyAddressActivity.class);
        clickRow(pick.findViewById(R.id.recyview), 0);
        // The picker's result code and intent are handed back to the order screen by hand, which
        // fills the receiver line and the joined address.
        shadowOf(screen).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("苏青    13800000002", text(screen, R.id.customerName));
        assertEquals("上海市上海市徐汇区南京路1号", text(screen, R.id.address));

        // Removing at count 1 leaves 1, so the count does not go below one. Adding then makes 2,
        // giving 2 × 1200.00 = 2400.00 and 2400.00 + 20.00 = 2420.00 due, so postage is charged
        // once.
        click(screen.findViewById(R.id.iv_remove));
        assertEquals("1", text(screen, R.id.goodsNums));
        click(screen.findViewById(R.id.iv_add));
        assertEquals("2", text(screen, R.id.goodsNums));
        assertEquals("¥2400.00", text(screen, R.id.tv_zongjia));
        assertEquals("¥2420.00", text(screen, R.id.tv_yifu));
        type(screen, R.id.et_beizhu, "请用木箱包装");
        PayOrderDialog dialog = submit(screen);
        // The pay dialog repeats the due amount in the one-decimal form.
        assertEquals("¥2420.0", text(dialog.getWindow().getDecorView(), R.id.tv_price));

        // The new order id is read from the dialog's orderid field and fetched back, to check the
        // stored status, count, remark, receiver and amount.
        OrderInfoBean.DataBean order = api().getOrderDetails(ReflectionHelpers.getField(dialog, "orderid")).execute().body().getData();
        assertEquals(1, order.getStatus());
        assertEquals(2, order.getGoodsCount());
        assertEquals("请用木箱包装", order.getRemark());
        assertEquals("苏青", order.getReceptName());
        assertEquals("2420.00", order.getAmount());
    }

    @Test
    public void payTheOrderFromTheBalanceWithThePayPassword() throws IOException {
        signIn("4", "13800000004");
        // Storing "seeting" as "1" makes the password dialog offer 确定. The next test leaves it
        // unset and gets 去设置 instead.
        prefs().put("seeting", "1");
        GoodsDetailsActivity details = details("101");
        ComfirOrderActivity screen = confirm(details);
        SeetDialog password = pay(submit(screen));
        assertEquals("确定", text(password.getWindow().getDecorView(), R.id.tv_ok));
        // An empty password is refused with a toast.
        click(password.findViewById(R.id.tv_ok));
        awaitToast("请输入支付密码");
        ((TextView) password.findViewById(R.id.et_pwd)).setText("123456");
        // A wrong password is rejected and the order screen stays open, so the order can be
        // submitted again.
        click(password.findViewById(R.id.tv_ok));
        awaitToast("支付密码错误");
        assertFalse(screen.isFinishing());

        // A fresh submit is needed because pay closed the earlier dialog; this submit yields the
        // order checked after payment.
        PayOrderDialog dialog = submit(screen);
        password = pay(dialog);
        ((TextView) password.findViewById(R.id.et_pwd)).setText("888888");
        click(password.findViewById(R.id.tv_ok));
        awaitToast("支付成功");
        assertTrue(screen.isFinishing());
        // After payment the order status is 2 and the balance is 780.00; adding back the 1220.00
        // charge gives a starting balance of 2000.00.
        assertEquals(2, api().getOrderDetails(ReflectionHelpers.getField(dialog, "orderid")).execute().body().getData().getStatus());
        assertEquals("780.00", api().profile("4").execute().body().getData().getBalance());
        // Reopening the details must show the bought state: 已购买 on a disabled button.
        GoodsDetailsActivity again = details("101");
        TextView buy = again.findViewById(R.id.tv_buy);
        await(() -> buy.getText().toString().equals("已购买"));
        assertFalse(buy.isEnabled());
    }

    @Test
    public void payRefusesABalanceNotAboveTheAmountAndAsksToSetAPayPassword() {
        signIn("4", "13800000004");
        ComfirOrderActivity screen = confirm(details("101"));
        // Two items make 2420.00 due, which exceeds the balance. Pay is refused with a toast and
        // the dialog closes with no password step.
        click(screen.findViewById(R.id.iv_add));
        PayOrderDialog dialog = submit(screen);
        click(dialog.findViewById(R.id.btn_cancel));
        awaitToast("余额不足");
        assertFalse(dialog.isShowing());

        // Back at one item, 1220.00 is covered. With no "seeting" value stored, the password
        // dialog offers 去设置, which leads to SeetPayPwdActivity.
        click(screen.findViewById(R.id.iv_remove));
        SeetDialog setting = pay(submit(screen));
        assertEquals("去设置", text(setting.getWindow().getDecorView(), R.id.tv_ok));
        click(setting.findViewById(R.id.tv_ok));
        next(screen, SeetPayPwdActivity.class);
    }

    @Test
    public void shareBeforeTheDetailsLoadThenCloseLeavesNoSubscriber() {
        signIn("4", "13800000004");
        // Pointing the server property at port 1 makes the details load fail, so share is pressed
        // before any goods data exists.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        ActivityController<GoodsDetailsActivity> controller = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(context(), GoodsDetailsActivity.class).putExtra("goodsId", "101")).setup();
        GoodsDetailsActivity screen = controller.get();
        click(screen.findViewById(R.id.iv_fenxiang));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharedDialog);
        // Destroying the screen after the share dialog opened must still leave it unregistered
        // from the default EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void payDialogsReportAnErrorStatusOrNoServer() {
        // The dialogs are built directly on a plain Activity, with a stored balance of 2000.00
        // that is above the 890 amount passed to PayDialog.
        prefs().put("balance", "2000.00");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The test subscribes to the default EventBus, and each pass waits until posted has grown
        // by two, one entry per dialog.
        EventBus.getDefault().register(this);
        // There are two failing servers. A wrong path answers Not Found, and port 1 refuses the
        // connection. Each must reach posted as the message shown below.
        for (String url : new String[]{server.baseUrl().replace("/artsquare/", "/gone/"), "http://127.0.0.1:1/artsquare/"}) {
            System.setProperty("artsquare.server", url);
            int done = posted.size() + 2;
            SeetDialog password = new SeetDialog(screen, R.style.MyDialogStyle, "1", "1");
            password.show();
            ((TextView) password.findViewById(R.id.et_pwd)).setText("888888");
            click(password.findViewById(R.id.tv_ok));
            Dialog balance = new PayDialog(screen, R.style.MyDialogStyle, "890", new PayOrderBean());
            balance.show();
            click(balance.findViewById(R.id.btn_cancel));
            await(() -> posted.size() == done);
        }
        assertEquals(Arrays.asList("Not Found", "Not Found", "Failed to connect to /127.0.0.1:1", "Failed to connect to /127.0.0.1:1"), posted);
    }
}
