/*
 * Receives WeChat payment results: each incoming intent goes to the SDK, which calls onResp.
 * onResp records whether payment succeeded as the boolean "state" in the "appSeeting" preferences,
 * shows a toast and closes the activity.
 */
package com.example.artsquare.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private int code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when this activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onResp(BaseResp resp) {
        SharedPreferences sharedPreferences = getSharedPreferences("appSeeting", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Error code 0 is success; any other code is stored as false and appended to the toast, so
        // a code of -1 shows 支付失败-1.
        if (resp.errCode==0){
            Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
            edit.putBoolean("state",true);
            // commit writes synchronously, so the flag is saved before finish closes the activity.
            edit.commit();
        }else {
            edit.putBoolean("state",false);
            edit.commit();
            Toast.makeText(this,"支付失败"+resp.errCode,Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    public int returnResult(){
        return code;
    }

    @Override
    public void onReq(BaseReq req) {
    }

}
