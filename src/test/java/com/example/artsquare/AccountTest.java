/*
 * Runs the account flows the way a user would, under Robolectric: phone login, registration
 * followed by a category choice, password reset by SMS code, WeChat login for a known and for a
 * new user, and phone binding. Each long flow drives the real screens through taps and typed text
 * and waits for the toast that each failed check shows, in turn. It then checks the stored
 * preferences and, through the API, what the server now holds. Short tests open one screen
 * directly to reach a single rule, such as the password confirmation or an unreachable server.
 */
package com.example.artsquare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.BinfPhoneActivity;
import com.example.artsquare.act.ResgActivity;
import com.example.artsquare.act.SelectTypeActivity;
import com.example.artsquare.act.XieYiActivity;
import com.example.artsquare.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import artsquare.wechat.WeChat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, WeChat login, bind a phone. */
public class AccountTest extends AppTest {

    /** The login screen, opened from the signed-out main screen's 登录. */
    private static LoginActivity loginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.tvLogin);
        return next(main, LoginActivity.class);
    }

    /** Fills a field, then taps the button and waits for the check on the next field. */
    private static void fill(Activity screen, int field, String value, int button, String toast) {
        type(screen, field, value);
        click(screen.findViewById(button));
        awaitToast(toast);
    }

    /** Fills the phone, the image code and the SMS code the way a user reads them off the screen and the phone. */
    private static void codes(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_code, imageCode(screen));
        click(screen.findViewById(R.id.tv_send));
        awaitToast("验证码已发送");
        // Once the code has been sent, the send button has to be disabled.
        assertFalse(screen.findViewById(R.id.tv_send).isEnabled());
        type(screen, R.id.et_note_code, server.smsCode(phone));
    }

    /** Picks categories 陶艺 and 摄影 and sends. */
    private static void pickCategories(SelectTypeActivity select) {
        RecyclerView grid = select.findViewById(R.id.recyvieww);
        // Rows 2 and 4 of the category grid are the two categories named above, and the
        // recommendation counts asserted after registering and binding depend on this choice.
        clickRow(grid, 2);
        clickRow(grid, 4);
        click(select.findViewById(R.id.tv_send));
    }

    @Test
    public void loginWithPhoneAndPassword() {
        LoginActivity login = loginScreen();
        // Each tap with one more field filled moves the toast on, from the empty phone to the
        // empty password to a wrong password; only the right password opens the main screen.
        click(login.findViewById(R.id.tv_login));
        awaitToast("请输入手机号");
        fill(login, R.id.et_phone, "13800000004", R.id.tv_login, "请输入密码");
        type(login, R.id.et_pwd, "654321");
        click(login.findViewById(R.id.tv_login));
        awaitToast("手机号或密码错误");
        type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.tv_login));

        MainActivity main = started(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // Login stores the user's id and phone; the name is there at once, but the phone is
        // awaited because it may be filled in after the main screen starts.
        assertEquals("4", prefs().getSharedPreference("id", ""));
        assertEquals("13800000004", prefs().getSharedPreference("phone", ""));
        assertEquals("王小明", main.tvUserName.getText().toString());
        await(() -> main.tvUserPhone.getText().toString().equals("13800000004"));
        // The login button is hidden once the user is signed in.
        assertEquals(View.GONE, main.tvLogin.getVisibility());
    }

    @Test
    public void registerThenPickCategoriesAndLogIn() throws IOException {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_reg));
        ResgActivity resg = next(login, ResgActivity.class);
        assertEquals("注册", text(resg, R.id.tv_title));
        click(resg.findViewById(R.id.tv_xieyi));
        next(resg, XieYiActivity.class);

        // Fetching the image code sets the screen's code key, and tapping the image has to fetch a
        // fresh one, which shows up as a changed key.
        imageCode(resg);
        Object key = ReflectionHelpers.getField(resg, "codeKey");
        click(resg.findViewById(R.id.iv_code));
        await(() -> !key.equals(ReflectionHelpers.getField(resg, "codeKey")));

        click(resg.findViewById(R.id.tv_resg));
        awaitToast("请输入手机号");
        // A 10-digit number fails the format check on asking for an SMS code, and the 11-digit one
        // passes, which moves the form on to the missing image code.
        fill(resg, R.id.et_phone, "3900000009", R.id.tv_send, "请输入正确手机号");
        fill(resg, R.id.et_phone, "13900000009", R.id.tv_resg, "请输入图形验证码");
        // The placeholder x only passes the presence check; codes then replaces it with the real
        // image code before the SMS code is requested.
        fill(resg, R.id.et_code, "x", R.id.tv_resg, "请输入短信验证码");
        codes(resg, "13900000009");
        click(resg.findViewById(R.id.tv_resg));
        awaitToast("请输入密码");
        fill(resg, R.id.et_pwd, "abc123", R.id.tv_resg, "请再次输入密码");
        type(resg, R.id.et_agin_pwd, "abc123");
        click(resg.findViewById(R.id.et_address));
        // The three picker indexes choose province, city and area, and the field then shows only
        // the city.
        pick(2, 1, 0);
        assertEquals("宁波市", text(resg, R.id.et_address));
        // The agreement row is tapped twice: the first tap leaves it unagreed, so registering is
        // refused, and the second agrees again.
        click(resg.findViewById(R.id.ll_reg));
        click(resg.findViewById(R.id.tv_resg));
        awaitToast("请阅读并同意服务协议");
        click(resg.findViewById(R.id.ll_reg));
        click(resg.findViewById(R.id.tv_resg));

        // Registering goes on to the category screen, and success is reported only after the
        // categories are sent; both the category screen and the register screen then finish.
        SelectTypeActivity select = next(resg, SelectTypeActivity.class);
        pickCategories(select);
        awaitToast("注册成功");
        MainActivity main = started(select, MainActivity.class);
        assertTrue(select.isFinishing());
        assertTrue(resg.isFinishing());
        assertEquals(true, prefs().getSharedPreference("login", false));
        String id = (String) prefs().getSharedPreference("id", "");
        // The new account's display name ends with the phone's last four digits, 0009 here.
        assertEquals("用户0009", main.tvUserName.getText().toString());
        // user/list ranks the artists who share a category with the user: 苏青 (陶艺) and 周雨 (摄影)
        assertEquals(2, api().getTuiJianUser(id).execute().body().getData().size());
    }

    @Test
    public void declinedAgreementIsRememberedByTheNextRegisterScreen() {
        // Both screens are built from one intent, so they see the same "from" extra. Every field
        // is filled so that only the agreement check is left, and its refusal on the second screen
        // shows that the first screen's decline was kept.
        Intent register = new Intent(context(), ResgActivity.class).putExtra("from", "1");
        click(Robolectric.buildActivity(ResgActivity.class, register).setup().get().findViewById(R.id.ll_reg));
        ResgActivity again = Robolectric.buildActivity(ResgActivity.class, register).setup().get();
        for (int field : new int[]{R.id.et_phone, R.id.et_code, R.id.et_note_code, R.id.et_pwd, R.id.et_agin_pwd}) {
            type(again, field, "1");
        }
        click(again.findViewById(R.id.tv_resg));
        awaitToast("请阅读并同意服务协议");
    }

    @Test
    public void resetForgottenPasswordWithTheSmsCode() throws IOException {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_forget));
        // Forget-password reuses the register screen with another title and no agreement row.
        ResgActivity forget = next(login, ResgActivity.class);
        assertEquals("忘记密码", text(forget, R.id.tv_title));
        assertEquals(View.GONE, forget.findViewById(R.id.ll_xieyi).getVisibility());
        codes(forget, "13800000002");
        String sms = text(forget, R.id.et_note_code);
        // Types a code that surely differs from the real one: 000001 if the real code happens to
        // be 000000, otherwise 000000, so the wrong-code refusal cannot be missed.
        type(forget, R.id.et_note_code, sms.equals("000000") ? "000001" : "000000");
        type(forget, R.id.et_pwd, "778899");
        type(forget, R.id.et_agin_pwd, "778899");
        click(forget.findViewById(R.id.tv_resg));
        awaitToast("短信验证码错误");
        type(forget, R.id.et_note_code, sms);
        click(forget.findViewById(R.id.tv_resg));
        awaitToast("重置成功");
        assertTrue(forget.isFinishing());
        // After the reset, login with the new password returns code 10200, and the old password
        // gets the wrong-password message.
        assertEquals(10200, api().loginphone("778899", "13800000002").execute().body().getCode());
        assertEquals("手机号或密码错误", api().loginphone("123456", "13800000002").execute().body().getMessage());
    }

    @Test
    public void weChatLoginOfAKnownUserAndARefusal() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.iv_weichat));
        // The WeChat icon sends an auth request for the user-info scope; a user cancel then opens
        // the entry screen, which reports the failure and closes.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WeChat.request()).scope);
        WeChat.refuse(BaseResp.ErrCode.ERR_USER_CANCEL);
        WXEntryActivity refused = next(login, WXEntryActivity.class);
        awaitToast("登录失败");
        assertTrue(refused.isFinishing());

        click(login.findViewById(R.id.iv_weichat));
        // A known account goes straight to the main screen and has its id, nickname, login flag
        // and openid stored.
        WeChat.signIn(server, "linmo");
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        started(entry, MainActivity.class);
        assertEquals("1", prefs().getSharedPreference("id", ""));
        assertEquals("林墨", prefs().getSharedPreference("nickname", ""));
        assertEquals(true, prefs().getSharedPreference("login", false));
        assertEquals("o_linmo", prefs().getSharedPreference("openid", ""));
    }

    @Test
    public void newWeChatUserBindsAPhone() throws IOException {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.iv_weichat));
        WeChat.signIn(server, "newbie");
        // An account that the server does not know is sent on to the bind screen, which hides the
        // password section.
        BinfPhoneActivity bind = started(next(login, WXEntryActivity.class), BinfPhoneActivity.class);
        assertEquals("绑定手机号", text(bind, R.id.tv_title));
        assertEquals(View.GONE, bind.findViewById(R.id.ll_pwd).getVisibility());

        click(bind.findViewById(R.id.tv_resg));
        awaitToast("请输入手机号");
        fill(bind, R.id.et_phone, "3900000010", R.id.tv_send, "请输入正确手机号");
        fill(bind, R.id.et_phone, "13900000010", R.id.tv_resg, "请输入图形验证码");
        fill(bind, R.id.et_code, "x", R.id.tv_resg, "请输入短信验证码");
        codes(bind, "13900000010");
        click(bind.findViewById(R.id.et_address));
        pick(3, 0, 0);
        click(bind.findViewById(R.id.tv_resg));

        SelectTypeActivity select = next(bind, SelectTypeActivity.class);
        pickCategories(select);
        awaitToast("绑定成功");
        started(select, MainActivity.class);
        assertTrue(bind.isFinishing());
        assertEquals("13900000010", prefs().getSharedPreference("phone", ""));
        assertEquals(true, prefs().getSharedPreference("login", false));
        String id = (String) prefs().getSharedPreference("id", "");
        // The bound phone is read back from the server profile, and the category choice gives the
        // same two recommendations as registration does.
        assertEquals("13900000010", api().profile(id).execute().body().getData().getPhone());
        assertEquals(2, api().getTuiJianUser(id).execute().body().getData().size());
    }

    @Test
    public void bindPhoneClosesFromItsBoundBackButton() {
        BinfPhoneActivity bind = Robolectric.buildActivity(BinfPhoneActivity.class).setup().get();
        // viewLeft is the title bar's back button, which finishes the screen.
        click(bind.findViewById(R.id.viewLeft));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void registerRefusesAConfirmationThatDiffersFromThePassword() {
        ResgActivity resg = Robolectric.buildActivity(ResgActivity.class,
                new Intent(context(), ResgActivity.class).putExtra("from", "1")).setup().get();
        // Phone and codes only need to be non-empty here; the mismatched confirmation stops
        // registration, and no next screen is started.
        for (int field : new int[]{R.id.et_phone, R.id.et_code, R.id.et_note_code}) {
            type(resg, field, "1");
        }
        type(resg, R.id.et_pwd, "abc123");
        type(resg, R.id.et_agin_pwd, "abc124");
        click(resg.findViewById(R.id.tv_resg));
        awaitToast("两次密码输入不一致");
        assertNull(shadowOf(resg).getNextStartedActivity());
    }

    @Test
    public void aCityWithoutAreasCanBePicked() {
        BinfPhoneActivity bind = Robolectric.buildActivity(BinfPhoneActivity.class).setup().get();
        click(bind.findViewById(R.id.et_address));
        // Two indexes pick a city that has no areas, and both the bind and the register screen
        // accept it and show the city.
        pick(3, 2);
        assertEquals("东莞市", text(bind, R.id.et_address));
        ResgActivity resg = Robolectric.buildActivity(ResgActivity.class,
                new Intent(context(), ResgActivity.class).putExtra("from", "1")).setup().get();
        click(resg.findViewById(R.id.et_address));
        pick(3, 2);
        assertEquals("东莞市", text(resg, R.id.et_address));
    }

    @Test
    public void anImageCodeThatCannotBeFetchedSaysSo() {
        // The server setting is read for each request, so changing the property sends these
        // screens to a local port that refuses connections. Each screen fetches its image code on
        // start and shows the connection error as a toast; counting the toasts tells the second
        // screen's toast apart from the first.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        Robolectric.buildActivity(ResgActivity.class, new Intent(context(), ResgActivity.class).putExtra("from", "1")).setup();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        Robolectric.buildActivity(BinfPhoneActivity.class).setup();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
