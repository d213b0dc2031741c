package artsquare.wechat;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Proxy;

import artsquare.server.StubServer;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for WeChat's own side (the WeChat app with its sign-in, pay and share), which is not to be had here.
 * The WeChat open SDK runs for real, but under Robolectric there is no WeChat app, and the SDK hands a request
 * on only to a package "com.tencent.mm" signed with WeChat's own certificate (createWXAPI checks it by default),
 * so this shadow of WXAPIFactory wraps the SDK's IWXAPI and takes the request that the app hands to sendReq.
 * It answers the way WeChat does, through the SDK's channel: it starts the app's .wxapi.WXEntryActivity or
 * .wxapi.WXPayEntryActivity with the response, which the SDK's handleIntent accepts. A payment is never made:
 * its answer stays unpaid. Registered for every Robolectric run in src/test/resources/robolectric.properties.
 */
@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class WeChat {
    private static BaseReq request;

    @ForType(WXAPIFactory.class)
    interface Factory {
        @Static
        @Direct
        IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode);
    }

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        IWXAPI sdk = reflector(Factory.class).createWXAPI(context, appId, checkSignature, launchMode);
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? take((BaseReq) args[0]) : method.invoke(sdk, args));
    }

    private static boolean take(BaseReq req) {
        if (!req.checkArgs()) {
            return false;
        }
        request = req;
        return true;
    }

    @Resetter
    public static void reset() {
        request = null;
    }

    /** The request that the app handed over and that has no answer yet. */
    public static BaseReq request() {
        return request;
    }

    /** The user signs in with that WeChat account: a one-time code that the server exchanges for its openid. */
    public static void signIn(StubServer server, String account) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server.wechatCode(account);
        answer(resp);
    }

    /** The user confirms the payment; no payment is made here, so the answer is an error (unpaid). */
    public static void pay() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        answer(resp);
    }

    /** The message is shared. */
    public static void share() {
        answer(new SendMessageToWX.Resp());
    }

    /** The user cancels or denies the sign-in or the share (BaseResp.ErrCode.ERR_USER_CANCEL, ERR_AUTH_DENIED). */
    public static void refuse(int errCode) {
        BaseResp resp = request instanceof SendAuth.Req ? new SendAuth.Resp() : new SendMessageToWX.Resp();
        resp.errCode = errCode;
        answer(resp);
    }

    private static void answer(BaseResp resp) {
        resp.transaction = request.transaction;
        request = null;
        Context app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + (resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity");
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
    }
}
