/*
 * Device and WeChat sign-in share loginCallback, while phone sign-in runs in its own screen.
 * WeChat's code arrives later as an intent extra, either at creation or through onNewIntent, and
 * both paths go through loginByWxCode. The answer-part branch uses AnswerViewModel and a
 * LoginSuccessEvent instead of loginCallback, so on that path nothing is stored here and fun is
 * not posted.
 */
package com.calsalix.ldxxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.app.common.event.LoginSuccessEvent;
import com.belranex.answer.home.AnswerViewModel;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.bean.EB_FunFromVip;
import com.calsalix.ldxxx.bean.LoginNewBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;

import app.common.core.tools.helper.LoginGuard;
import kotlin.Unit;

/**
 * Sign-in: WeChat (its answer comes back through wxapi.WXEntryActivity with the extra "code"),
 * this device, or phone. On success the token, user id and user are stored, the action in the
 * extra "fun" (EB_FunFromVip) is posted to be resumed, and the screen closes. Opened by
 * LoginGuard, WeChat's code signs the answer part in instead (AnswerViewModel.wxLogin).
 */
public class LoginByWxActivity extends AppCompatActivity {
    public EB_FunFromVip fun;

    /**
     * Stores the token, the user id and the bean as the user (LoginNewBean serves as UserInfo), in
     * that order, before posting the pending action. A listener resuming that action therefore
     * finds the user already signed in.
     */
    public ApiCallback loginCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object res) {
            LoginNewBean bean = (LoginNewBean) res;
            MyApplication.setToken(bean.getToken());
            PrefsStore.setUserId(LoginByWxActivity.this, bean.getUserId());
            MyApplication.setUserInfo(bean);
            // fun is null when the screen was opened without a pending action. The screen then
            // just closes.
            if (fun != null) {
                EventBus.getDefault().post(fun);
            }
            finish();
        }

        @Override
        public void onError(String code, String msg, String body) {
            // The screen stays open on failure so another way can be tried. An empty message falls
            // back to a generic one.
            ToastUtils.showToast(LoginByWxActivity.this, TextUtils.isEmpty(msg) ? "登录失败" : msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_wx);
        // Read once at creation. A later intent delivered through onNewIntent does not replace it.
        fun = (EB_FunFromVip) getIntent().getSerializableExtra("fun");
        findViewById(R.id.tv_wxLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                MyApplication.wxApi.sendReq(req);
            }
        });
        findViewById(R.id.tv_deviceLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetRequests.loginByDevice(loginCallback);
            }
        });
        findViewById(R.id.tv_phoneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone sign-in is a separate screen. This one stays beneath it and does not
                // receive its result.
                startActivity(new Intent(LoginByWxActivity.this, LoginByPhoneActivity.class));
            }
        });
        // Handles a code that is already present when the screen is created with it.
        loginByWxCode(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives WeChat's code here. The original intent is not replaced, so
        // the answer flag checked below still comes from the first open.
        loginByWxCode(intent);
    }

    /**
     * WeChat's answer: its code signs in through the third-party login.
     */
    public final void loginByWxCode(Intent intent) {
        String code = intent.getStringExtra("code");
        // With no code there is nothing to sign in with, and the buttons stay up.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Opened by the answer part (LoginGuard): the answer part signs in as that user.
        if (getIntent().getBooleanExtra(LoginGuard.EXTRA_ANSWER, false)) {
            // The ViewModel is scoped to this activity. The first lambda runs on failure and the
            // second on success, each returning Unit to fit the Kotlin function types.
            new ViewModelProvider(this).get(AnswerViewModel.class).wxLogin(code, () -> {
                ToastUtils.showToast(this, "登录失败");
                return Unit.INSTANCE;
            }, bean -> {
                // Posts a login event instead of fun, and stores nothing here.
                EventBus.getDefault().post(new LoginSuccessEvent());
                finish();
                return Unit.INSTANCE;
            });
        } else {
            // The result goes through loginCallback, just as device sign-in does.
            NetRequests.loginByThirdParty(0, code, loginCallback);
        }
    }
}
