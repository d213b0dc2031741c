/*
 * Tests the settings screens against the test backend and the app's shared preferences: clearing
 * cached files, logging out, setting a pay password once, and changing the login or pay password
 * with an image code and an SMS code. changeWithCodes goes through ForgetActivity's checks in the
 * order the screen enforces them. It reads the SMS code the server generated for the phone, so it
 * must run after signIn and with the server reachable. The last test points artsquare.server at a
 * closed port before the screen is built.
 */
package com.example.artsquare;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.example.artsquare.act.ForgetActivity;
import com.example.artsquare.act.MseetingActivity;
import com.example.artsquare.act.SeetPayPwdActivity;
import com.example.artsquare.mvp.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clear the cache, log out, pay password, login password. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsClearTheCacheAndLogOut() throws IOException {
        signIn("1", "13800000001");
        // An openid is stored here so the test can check that logout clears it.
        prefs().put("openid", "o_linmo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The settings entry tv_seeting is looked up in the same parent view as the avatar
        // ivUserHead.
        click(((View) main.ivUserHead.getParent()).findViewById(R.id.tv_seeting));
        MseetingActivity settings = next(main, MseetingActivity.class);
        // External storage is marked as mounted so getExternalCacheDir gives a directory. One file
        // sits in a subfolder of the internal cache and one in the external cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] cached = {new File(settings.getCacheDir(), "img/1.png"), new File(settings.getExternalCacheDir(), "2.png")};
        for (File file : cached) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        click(settings.findViewById(R.id.tv_cache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否清楚缓存?", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        click(dialog.findViewById(R.id.btn_commit));
        assertFalse(dialog.isShowing());
        // Clearing removes the internal cache subfolder itself, not just the file inside it.
        assertFalse(cached[0].getParentFile().exists());
        assertFalse(cached[1].exists());

        click(settings.findViewById(R.id.tv_out));
        // Logout sets login to false and blanks id, openid and wxcode. The "?" default tells an
        // empty string apart from a missing key.
        assertEquals(false, prefs().getSharedPreference("login", true));
        for (String key : new String[]{"id", "openid", "wxcode"}) {
            assertEquals("", prefs().getSharedPreference(key, "?"));
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void setPayPasswordChecksItsInputThenSaves() {
        signIn("2", "13800000002");
        SeetPayPwdActivity screen = Robolectric.buildActivity(SeetPayPwdActivity.class).setup().get();
        // The checks run in this order: password empty, confirmation empty, then a mismatch. A
        // successful save stores "1" under "seeting" and closes the screen.
        click(screen.findViewById(R.id.tv_save));
        awaitToast("请输入密码");
        type(screen, R.id.et_pwd, "246810");
        click(screen.findViewById(R.id.tv_save));
        awaitToast("请再次输入密码");
        type(screen, R.id.et_ok_pwd, "246811");
        click(screen.findViewById(R.id.tv_save));
        awaitToast("两次密码输入不一致");
        type(screen, R.id.et_ok_pwd, "246810");
        click(screen.findViewById(R.id.tv_save));
        awaitToast("保存成功");
        assertTrue(screen.isFinishing());
        assertEquals("1", prefs().getSharedPreference("seeting", ""));

        // Once "seeting" is set, a second screen refuses to save even matching input, and points
        // the user to changing the pay password instead.
        SeetPayPwdActivity again = Robolectric.buildActivity(SeetPayPwdActivity.class).setup().get();
        type(again, R.id.et_pwd, "1");
        type(again, R.id.et_ok_pwd, "1");
        click(again.findViewById(R.id.tv_save));
        awaitToast("已设置支付密码，请通过修改支付密码更改");
    }

    /** Fills phone, image code and SMS code the way a user reads them off the screen and the phone. */
    private static ForgetActivity changeWithCodes(String from, String phone, String password) {
        // The from extra picks the mode: "1" is the login password, and "2" gives the pay-password
        // title. Each empty field is refused before the next one is checked.
        ForgetActivity screen = Robolectric.buildActivity(ForgetActivity.class, new Intent().putExtra("from", from)).setup().get();
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("手机号不能为空");
        type(screen, R.id.et_phone, phone);
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("图形验证码不能为空");
        type(screen, R.id.et_code, imageCode(screen));
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("短信验证码不能为空");
        click(screen.findViewById(R.id.tv_send));
        awaitToast("验证码已发送");
        // The SMS code is taken from what the server recorded for this phone after tv_send.
        type(screen, R.id.et_note_code, server.smsCode(phone));
        type(screen, R.id.et_pwd, password);
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void changeLoginPasswordWithTheCodes() throws IOException {
        signIn("4", "13800000004");
        changeWithCodes("1", "13800000004", "654321");
        // The change is checked by logging in through the API: the new password returns code
        // 10200, and the old one is refused with the wrong-password message.
        ApiClient client = new ApiClient().getInstance();
        assertEquals(10200, client.getApi().loginphone("654321", "13800000004").execute().body().getCode());
        assertEquals("手机号或密码错误", client.getApi().loginphone("123456", "13800000004").execute().body().getMessage());
    }

    @Test
    public void changePayPasswordRefusesAWrongSmsCode() {
        signIn("4", "13800000004");
        ForgetActivity screen = Robolectric.buildActivity(ForgetActivity.class, new Intent().putExtra("from", "2")).setup().get();
        assertEquals("修改支付密码", ((android.widget.TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        type(screen, R.id.et_phone, "13800000004");
        type(screen, R.id.et_code, imageCode(screen));
        // A wrong SMS code is rejected on this screen. The full flow then succeeds on a fresh
        // screen with the real code.
        type(screen, R.id.et_note_code, "000000");
        type(screen, R.id.et_pwd, "135790");
        click(screen.findViewById(R.id.tv_ok));
        awaitToast("短信验证码错误");
        changeWithCodes("2", "13800000004", "135790");
    }

    @Test
    public void anImageCodeThatCannotBeFetchedSaysSo() {
        // The address is set before the screen is built, so the image-code request made at startup
        // fails and the toast names the ConnectException.
        System.setProperty("artsquare.server", "http://127.0.0.1:1/artsquare/");
        Robolectric.buildActivity(ForgetActivity.class, new Intent().putExtra("from", "1")).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
