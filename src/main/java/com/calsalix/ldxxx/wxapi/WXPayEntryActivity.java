/*
 * Receives WeChat's payment result intent, lets wxApi dispatch it to onResp and closes at once;
 * the result travels on through the default EventBus.
 */
package com.calsalix.ldxxx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.bean.EB_PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay's answer: posted as EB_PayResult (code 0 = paid), which PayActivity checks with the
 * server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Responses of any other type are dropped; errCode is passed on unchanged, so cancels and
        // failures arrive as their own nonzero codes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EB_PayResult result = new EB_PayResult();
            result.code = resp.errCode;
            EventBus.getDefault().post(result);
        }
    }
}
