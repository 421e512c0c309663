/*
 * Receives WeChat's result intent and hands it to the shared wxApi, which calls onReq or onResp;
 * the activity then closes at once without showing anything.
 */
package com.calsalix.ldxxx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer to a sign-in request: an authorised code goes back to LoginByWxActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful sign-in moves on; cancelled or denied sign-ins and other kinds of
        // response end here silently.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // CLEAR_TOP with SINGLE_TOP hands the code to a LoginByWxActivity already in the task
            // through onNewIntent, instead of stacking a new one.
            startActivity(new Intent(this, LoginByWxActivity.class)
                    .putExtra("code", ((SendAuth.Resp) resp).code)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
