/*
 * Drives the wallet screens in Robolectric against the server that the tests sign in to. It covers
 * the balance and record list on MyWalletActivity, the recharge path that ends in a WeChat Pay
 * request, the checks on a withdraw amount, and the prompt to bind WeChat. Each test signs in as
 * one account, builds the wallet Activity and clicks through to RechargeActivity. Because the
 * screens fill in from the server, each test waits on a condition before it asserts. Account 1
 * starts at a 500.00 balance and ends up with the openid o_linmo. Account 4 gets a BindDialog
 * instead.
 */
package com.example.artsquare;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.MyWalletActivity;
import com.example.artsquare.act.RechargeActivity;
import com.example.artsquare.bean.BalanceListBean;
import com.example.artsquare.dialog.BindDialog;
import com.example.artsquare.wxapi.WXEntryActivity;
import com.example.artsquare.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import artsquare.wechat.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet: balance and records, recharge through WeChat Pay, withdraw, bind WeChat. */
public class WalletTest extends AppTest {

    /**
     * Runs MyWalletActivity through create, start, resume and visible on each call. The first test
     * builds a second instance after changing the balance through the API, so that the screen
     * loads again.
     */
    private static MyWalletActivity wallet() {
        return Robolectric.buildActivity(MyWalletActivity.class).setup().get();
    }

    @Test
    public void walletShowsTheBalanceAndTheRecords() throws IOException {
        signIn("1", "13800000001");
        MyWalletActivity empty = wallet();
        // A fresh account has no records, so the empty-state image iv_zhantu shows beside the
        // 500.00 balance.
        await(() -> text(empty, R.id.tv_banlance).equals("¥500.00")
                && empty.findViewById(R.id.iv_zhantu).getVisibility() == View.VISIBLE);

        // Withdrawing 120 directly through the API, not the UI, leaves one record and a balance of
        // 500 - 120 = 380.00.
        api().withdraw("1", "120").execute();
        MyWalletActivity wallet = wallet();
        RecyclerView list = wallet.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1 && text(wallet, R.id.tv_banlance).equals("¥380.00"));
        // Measures and lays out the list by hand at 1000 by 1000, so that row 0 has a bound view
        // holder to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("提现", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // A withdrawal is listed as a negative amount with two decimals.
        assertEquals("-120.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // Once a record is present, the empty-state image is gone.
        assertEquals(View.GONE, wallet.findViewById(R.id.iv_zhantu).getVisibility());
    }

    @Test
    public void rechargeHandsThePayRequestToWeChatAndStaysUnpaid() throws IOException {
        signIn("1", "13800000001");
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.tv_chongzhi));
        RechargeActivity screen = next(wallet, RechargeActivity.class);
        GridView plans = screen.findViewById(R.id.recyview);
        // Waits until the grid holds three plans and the screen has stored the account's openid in
        // the preferences. Only then is the recharge button used.
        await(() -> plans.getCount() == 3 && "o_linmo".equals(prefs().getSharedPreference("openid", "")));
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        // Child 1 of the grid is the 100.0元 plan, and the click on the next line selects that same
        // child.
        assertEquals("100.0元", ((TextView) plans.getChildAt(1).findViewById(R.id.textChong)).getText().toString());
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        click(screen.findViewById(R.id.tv_chongzhi));
        // With a plan chosen, recharge hands a PayReq to WeChat, and its package value must be
        // Sign=WXPay.
        await(() -> WeChat.request() instanceof PayReq);
        assertEquals("Sign=WXPay", ((PayReq) WeChat.request()).packageValue);

        // WeChat.pay() answers the request, which opens WXPayEntryActivity. The answer is a
        // failure with code -1, so the toast reads 支付失败-1 (payment failed) and the entry Activity
        // finishes.
        WeChat.pay();
        WXPayEntryActivity result = next(screen, WXPayEntryActivity.class);
        awaitToast("支付失败-1");
        assertTrue(result.isFinishing());
        // The default of true makes this pass only if the app actually wrote false for "state".
        // The balance then stays at 500.00.
        assertFalse((Boolean) prefs().getSharedPreference("state", true));
        assertEquals("500.00", api().profile("1").execute().body().getData().getBalance());
    }

    @Test
    public void withdrawChecksTheAmountThenTakesIt() throws IOException {
        signIn("1", "13800000001");
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.tv_tixian));
        RechargeActivity screen = next(wallet, RechargeActivity.class);
        await(() -> "o_linmo".equals(prefs().getSharedPreference("openid", "")));
        click(screen.findViewById(R.id.tv_tixian));
        // An empty amount is refused first with 请输入提现金额 (enter an amount).
        awaitToast("请输入提现金额");
        EditText amount = screen.findViewById(R.id.et_money);
        // 500.01 is one cent over the 500.00 balance, so it is refused with 余额不足 (insufficient
        // balance).
        amount.setText("500.01");
        click(screen.findViewById(R.id.tv_tixian));
        awaitToast("余额不足");
        // 120.5 is accepted: 500.00 - 120.50 = 379.50, and the record stores the amount as 120.50.
        amount.setText("120.5");
        click(screen.findViewById(R.id.tv_tixian));
        awaitToast("提现成功");

        assertEquals("379.50", api().profile("1").execute().body().getData().getBalance());
        // Reads the first record of page 1, with up to 10 records per page.
        BalanceListBean.DataBean.RecordsBean record = api().listbalance("1", "10", "1").execute().body().getData().getRecords().get(0);
        assertEquals("提现", record.getTitle());
        assertEquals("120.50", record.getAmount());
        // Flag 1 is what this withdrawal record carries.
        assertEquals(1, record.getFlag());
    }

    @Test
    public void withoutWeChatWithdrawAsksToBind() {
        signIn("4", "13800000004");
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.tv_tixian));
        RechargeActivity screen = next(wallet, RechargeActivity.class);
        // For account 4, pressing withdraw with no amount entered opens a BindDialog rather than
        // giving the empty-amount toast that account 1 gets.
        click(screen.findViewById(R.id.tv_tixian));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindWeChatThenTheRechargeGoesAhead() {
        signIn("4", "13800000004");
        MyWalletActivity wallet = wallet();
        click(wallet.findViewById(R.id.tv_chongzhi));
        RechargeActivity screen = next(wallet, RechargeActivity.class);
        GridView plans = screen.findViewById(R.id.recyview);
        // Waits for the plans to load before pressing recharge, so that the BindDialog comes from
        // the missing binding and not from an empty grid.
        await(() -> plans.getCount() == 3);
        click(screen.findViewById(R.id.tv_chongzhi));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindDialog);
        // Confirming with btn_commit closes the dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // WeChat.signIn finishes the login as xiaoming through the server, which opens
        // WXEntryActivity. The Activity stores o_xiaoming as the openid and then finishes.
        WeChat.signIn(server, "xiaoming");
        WXEntryActivity entry = next(screen, WXEntryActivity.class);
        await(() -> "o_xiaoming".equals(prefs().getSharedPreference("openid", "")));
        assertTrue(entry.isFinishing());
        plans.measure(0, 0);
        plans.layout(0, 0, 1000, 1000);
        // With the openid now stored, choosing the first plan and pressing recharge again reaches
        // the PayReq that the first press could not.
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        click(screen.findViewById(R.id.tv_chongzhi));
        await(() -> WeChat.request() instanceof PayReq);
    }
}
