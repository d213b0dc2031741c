/*
 * Handles WeChat results for login and sharing: the SDK hands each intent from onCreate or
 * onNewIntent to onResp, which acts on the error code and message type. A successful login code
 * goes to the server's auth endpoint by one of two paths, chosen by whether the "appSeeting"
 * preferences already hold a user ID. bindWechat links WeChat to that stored ID. A first login
 * instead stores the returned id, photo and nickname, then calls authLogin or opens
 * BinfPhoneActivity, depending on the returned data type. Server replies arrive through NetUtils
 * callbacks, which post toasts, screen changes and finish through runOnUiThread; share results and
 * cancellations only show a toast and close.
 */
package com.example.artsquare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.dckj.android.errands.utils.NetUtils;
import com.example.artsquare.MainActivity;
import com.example.artsquare.act.BinfPhoneActivity;
import com.example.artsquare.bean.WxCodeBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.utils.SPHelper;
import com.example.artsquare.utils.WXShare;
import com.zennomex.pt.transport.utils.GsonUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "debug";
    private Button button;
    /**
     * Compared with baseResp.getType() in onResp to tell a login response, whose cast to
     * SendAuth.Resp depends on this value, from a share response; any other type reaches only the
     * final finish.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;
    private IWXAPI api;
    private WXShare wxShare;
    boolean temp=true;
    /**
     * Preference helper over the "appSeeting" store that holds the user ID, photo, nickname, login
     * flag and openid written by the network callbacks.
     */
    private SPHelper spHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "WXEntryActivity --- onCreate");
        // Builds the SDK entry with the app ID; handleIntent then passes the launching intent's
        // result to onReq or onResp of this handler.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID); //第二个参数为微信的APPID
        api.handleIntent(getIntent(), this);
        // Assigned only after handleIntent above has been given the intent, which is why the login
        // branch of onResp creates its own helper instead of relying on this field.
        spHelper=new SPHelper(WXEntryActivity.this,"appSeeting");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "WXEntryActivity --- onNewIntent");
        // setIntent replaces the stored intent, so getIntent on the next line returns the new
        // result and not the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are only logged; all work happens in onResp.
        Log.d(TAG, "WXEntryActivity --- onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "WXEntryActivity --- onResp");
        String code;
        // Only ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED have cases; any other error code shows
        // nothing and does not call finish in this method.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // For ERR_OK the message type decides the work: a login exchanges the auth code
                // with the server, a share only shows a toast.
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN: //登录
                        //拿到了微信返回的code,交给服务端授权
                        code = ((SendAuth.Resp) baseResp).code;
                        Log.d(TAG, "WXEntryActivity code----");
                        Log.e("返回信息","***");
                        // A fresh helper over the same "appSeeting" store, so this branch never
                        // reads the field before onCreate has assigned it.
                        spHelper=new SPHelper(this,"appSeeting");
                        // Reads the stored user ID with "" as the default, so a store that has no
                        // ID reads as an empty string.
                        String ID = (String) spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), "");
                        Log.e("返回信息","*****333333"+ID);
                        // A non-empty ID means an account is already signed in, so the code goes
                        // to bindWechat; an empty ID starts the first-login request below.
                        if (!(ID.equals(""))){
                            bindWechat(code);
                            Log.e("返回信息","*****333333");
                        }else {
                            HashMap<String ,String>map=new HashMap<>();
                            map.put("code",""+code);
                            NetUtils.Companion.getInstance()
                                    .getDataAsynFromNet("https://server.example/artsquare/api/wechat/auth?code="+code,new NetUtils.MyNetCall(){
                                        @Override
                                        public void success(@NotNull Call call,@NotNull Response response) throws IOException {
                                            // string() reads the whole reply body in one go; an
                                            // OkHttp body can be read only once, so every later
                                            // step uses this copy.
                                            String string = response.body().string();
                                            Log.e("返回信息####","*****"+string);
                                            try {
                                                JSONObject jsonObject=new JSONObject(string);
                                                // getString throws JSONException when the key is
                                                // missing, so a reply without "message" or "code"
                                                // skips straight to the catch below, which only
                                                // logs.
                                                String mess=jsonObject.getString("message");
                                                // The status string 10200 is the only one handled as
                                                // success; any other status shows the server message
                                                // or a default toast and finishes.
                                                if (jsonObject.getString("code").equals("10200")){
                                                    WxCodeBean wxcodebean = GsonUtil.INSTANCE.GsonToBean(string,WxCodeBean.class);
                                                    // Data type 0 stores the profile, sets the login
                                                    // flag and continues to authLogin; any other type
                                                    // stores the same profile without the login flag and
                                                    // opens BinfPhoneActivity.
                                                    if (wxcodebean.getData().getType()==0){
                                                        // The empty-string prefix turns each value into its
                                                        // string form before it is stored, so a returned id
                                                        // of 42 is saved as "42".
                                                        spHelper.put(KeyUitls.INSTANCE.getId(),""+wxcodebean.getData().getId());
                                                        spHelper.put(KeyUitls.INSTANCE.getHeadIcon(),""+wxcodebean.getData().getPhoto());
                                                        spHelper.put(KeyUitls.INSTANCE.getNickname(),""+wxcodebean.getData().getNickName());
                                                        spHelper.put(KeyUitls.INSTANCE.getLogin(),true);
                                                        // authLogin is posted only after the profile puts
                                                        // above, so the state it sends reads the ID just
                                                        // stored.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Sends the same code again, now with state set to
                                                                // the stored ID; an id of 42 gives
                                                                // auth?code=<code>&state=42.
                                                                authLogin(code);
                                                            }
                                                        });
                                                    }else {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Log.e("返回信息####","*****22222"+string);
                                                                spHelper.put(KeyUitls.INSTANCE.getId(),""+wxcodebean.getData().getId());
                                                                spHelper.put(KeyUitls.INSTANCE.getHeadIcon(),""+wxcodebean.getData().getPhoto());
                                                                spHelper.put(KeyUitls.INSTANCE.getNickname(),""+wxcodebean.getData().getNickName());
                                                                // Opens BinfPhoneActivity and closes this one; the
                                                                // login flag stays unset on this path.
                                                                startActivity(new Intent(WXEntryActivity.this, BinfPhoneActivity.class));
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                }else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // An empty message falls back to the fixed 授权失败，请重试
                                                            // text as a short toast; otherwise the server's
                                                            // message is shown as a long toast.
                                                            if (mess==null||mess.equals("")){
                                                                Toast.makeText(WXEntryActivity.this,"授权失败，请重试",Toast.LENGTH_SHORT).show();
                                                            }else {
                                                                Toast.makeText(WXEntryActivity.this,mess,Toast.LENGTH_LONG).show();
                                                            }
                                                            finish();
                                                        }
                                                    });

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.e("返回信息","*****"+e.toString());
                                            }

                                        }
                                        // A network failure on the first-login request is ignored:
                                        // no toast and no finish come from this callback.
                                        @Override
                                        public void failed(@NotNull Call call,@NotNull IOException e) {

                                        }
                                    });
                        }

                        // finish runs as soon as the request has been handed to NetUtils, without
                        // waiting for the reply; the callback above handles the reply later.
                        finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE: //分享
                        Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                // Reached after either inner case and for any other message type, so every ERR_OK
                // response ends with finish.
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //发送取消
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //发送被拒绝
                // Cancel and denial share one branch; the message type only picks the toast text,
                // and both branches close the activity.
                if (RETURN_MSG_TYPE_SHARE == baseResp.getType()) {
                    Toast.makeText(this,"分享失败",Toast.LENGTH_SHORT).show();
                    finish();
                }else{//登录失败
                    Toast.makeText(this,"登录失败",Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }
    //绑定微信
    private void bindWechat(String code){
        // Links WeChat to the account already signed in: the request carries the code plus state
        // set to the stored user ID, so an ID of 42 gives auth?code=<code>&state=42.
        NetUtils.Companion.getInstance()
                .getDataAsynFromNet("https://server.example/artsquare/api/wechat/auth?code="+code+"&state="+ spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(),""),new NetUtils.MyNetCall(){
                    @Override
                    public void success(@NotNull Call call,@NotNull Response response) throws IOException {
                        String string = response.body().string();
                        Log.e("返回信息","*****11111111"+string);
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            // This local hides the method's code parameter and holds the server's
                            // status string, compared with 10200 below.
                            String code=jsonObject.getString("code");
                            String mess=jsonObject.getString("message");
                            if (code.equals("10200")){
                                WxCodeBean wxcodebean = GsonUtil.INSTANCE.GsonToBean(string,WxCodeBean.class);
                                // Both data types store the returned openid and finish; any type
                                // other than 0 first shows 授权成功,重新操作.
                                if (wxcodebean.getData().getType()==0){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            spHelper.put(KeyUitls.INSTANCE.getOpenid(),""+wxcodebean.getData().getOpenid());
                                            finish();
                                        }
                                    });
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(WXEntryActivity.this,"授权成功,重新操作",Toast.LENGTH_SHORT).show();
                                            spHelper.put(KeyUitls.INSTANCE.getOpenid(),""+wxcodebean.getData().getOpenid());
                                            finish();
                                        }
                                    });
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With an empty message only the default toast shows and
                                        // finish is not called in this branch; a non-empty message
                                        // is shown and then the activity finishes.
                                        if (mess==null||mess.equals("")){
                                            Toast.makeText(WXEntryActivity.this,"授权失败，请重试",Toast.LENGTH_LONG).show();
                                        }else {
                                            Toast.makeText(WXEntryActivity.this,mess,Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks a key, is only logged; no
                            // toast or finish follows.
                            e.printStackTrace();
                            Log.e("返回信息","*****"+e.toString());
                        }

                    }
                    // Network failures on the bind request produce no toast and no finish.
                    @Override
                    public void failed(@NotNull Call call,@NotNull IOException e) {
                    }
                });

    }
    //授权登录
    private void authLogin(String code){
        // Second step of a first login with data type 0: repeats the auth request, now with state
        // set to the ID that the first reply stored.
        NetUtils.Companion.getInstance()
                .getDataAsynFromNet("https://server.example/artsquare/api/wechat/auth?code="+code+"&state="+ spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(),""),new NetUtils.MyNetCall(){
                    @Override
                    public void success(@NotNull Call call,@NotNull Response response) throws IOException {
                        String string = response.body().string();
                        Log.e("返回信息","*****11111111"+string);
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            // As in bindWechat, this local hides the code parameter and holds the
                            // server's status string.
                            String code=jsonObject.getString("code");
                            String mess=jsonObject.getString("message");
                            if (code.equals("10200")){
                                WxCodeBean wxcodebean = GsonUtil.INSTANCE.GsonToBean(string,WxCodeBean.class);
                                // Type 0 opens MainActivity, stores the openid and closes; other
                                // types store the openid after a toast and close without opening
                                // MainActivity.
                                if (wxcodebean.getData().getType()==0){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                                            spHelper.put(KeyUitls.INSTANCE.getOpenid(),""+wxcodebean.getData().getOpenid());
                                            finish();
                                        }
                                    });
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(WXEntryActivity.this,"授权成功,重新操作",Toast.LENGTH_SHORT).show();
                                            spHelper.put(KeyUitls.INSTANCE.getOpenid(),""+wxcodebean.getData().getOpenid());
                                            finish();
                                        }
                                    });
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As in bindWechat, an empty message shows the default
                                        // toast without finishing, while a non-empty one is shown
                                        // and then the activity closes.
                                        if (mess==null || mess.equals("")){
                                            Toast.makeText(WXEntryActivity.this,"授权失败，请重试",Toast.LENGTH_LONG).show();
                                        }else {

                                            Toast.makeText(WXEntryActivity.this,mess,Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("返回信息","*****"+e.toString());
                        }

                    }

                    // Network failures here are ignored, so the user stays on this activity with
                    // no message.
                    @Override
                    public void failed(@NotNull Call call,@NotNull IOException e) {

                    }
                });

    }
    private void bingState(String code){
        NetUtils.Companion.getInstance()
                .getDataAsynFromNet("https://server.example/artsquare/api/wechat/auth?code="+code+"&state="+ spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(),""),new NetUtils.MyNetCall(){
                    @Override
                    public void success(@NotNull Call call,@NotNull Response response) throws IOException {
                        String string = response.body().string();
                        Log.e("返回信息","99999999"+string);
                        temp=false;
                        try {
                            JSONObject jsonObject=new JSONObject(string);
                            String code=jsonObject.getString("code");
                            if (code.equals("10200")){
                                WxCodeBean wxcodebean = GsonUtil.INSTANCE.GsonToBean(string,WxCodeBean.class);
                                if (wxcodebean.getData().getType()==0){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {                                            finish();
                                        }
                                    });
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                }
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(WXEntryActivity.this,"获取授权失败",Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("返回信息","*****"+e.toString());
                        }

                    }

                    @Override
                    public void failed(@NotNull Call call,@NotNull IOException e) {
                        Log.e("返回信息","*****"+e.toString());

                    }
                });

    }
}
