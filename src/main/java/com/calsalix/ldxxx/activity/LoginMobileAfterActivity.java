/*
 * Shows a phone-number screen. On creation it turns markers in a tip text into tappable, colored
 * links, then fetches the user's profile to prefill the phone field. setupAgreementText copies the
 * tip into one SpannableString and replaces the "app_name" and "service_phone" placeholders. For
 * each marker it adds a click span and a color span at every match. The commit button checks that
 * the number is non-empty and 11 characters long, then builds a PhoneBindDialog whose outcome
 * closes the screen. onCreate must bind views and set context before setupAgreementText runs,
 * because the spans read both.
 */
package com.calsalix.ldxxx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.bean.EB_UpdateUserInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.dialog.PhoneBindDialog;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs full-screen with the action bar hidden; its two views are filled in by
 * LoginMobileAfterActivity_ViewBinding through ButterKnife.bind.
 */
public class LoginMobileAfterActivity extends AppCompatActivity {
    @BindView(R.id.et_phone)
    public EditText et_phone;

    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    /**
     * Assigned to this in onCreate before setupAgreementText; the span click handlers and the
     * color lookups read it, so it is null until then.
     */
    public Context context;

    /**
     * Requests the user record for the id kept in PrefsStore. On success the record is stored in
     * MyApplication and et_phone is filled from that stored copy, replacing whatever the field
     * held. The error callback does nothing, so the field stays as it was.
     */
    public final void loadPhoneNum() {
        NetRequests.loadUserInfo(PrefsStore.getUserId(this), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                MyApplication.setUserInfo((UserInfo) data);
                et_phone.setText(MyApplication.getUserInfo().getPhoneNum());
            }

            @Override
            public void onError(String code, String msg, String source) {

            }
        });
    }

    /**
     * All matching runs on longString, the text after placeholder replacement, so span offsets
     * line up with the spannable built from it. For example, a 13-character "service_phone"
     * placeholder replaced by a 10-character number makes the hotline span cover those 10
     * characters.
     */
    public final void setupAgreementText() {
        String hotline = getResources().getString(R.string.service_phone);
        // Placeholders are replaced before any matching, so the hotline pattern further down finds
        // the number put in here.
        String longString = tv_tip.getText().toString()
                .replace("app_name", getResources().getString(R.string.app_name))
                .replace("service_phone", hotline);

        SpannableString spannableString = new SpannableString(longString);
        // Each marker is compiled as a regular expression, so a match equals the literal text only
        // while the marker holds no regex metacharacters.
        final String stringServ = "《服务协议》";
        //正则表达式
        Pattern p = Pattern.compile(stringServ);
        Matcher m = p.matcher(longString);

        //循环遍历
        while (m.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    //点击时的操作
                    WebViewActivity.startWithType(context, 1);
                }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //颜色设置(前景色，其实就是字体颜色)
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.n_2)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置内容
            tv_tip.setText(spannableString);
            //可以点击
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Same steps for the second marker, opening type 0. Spans pile up on the shared
        // spannableString, so each setText shows all links added so far.
        final String stringPrivacy = "《隐私政策》";
        //正则表达式
        Pattern pPrivacy = Pattern.compile(stringPrivacy);
        Matcher mPrivacy = pPrivacy.matcher(longString);

        //循环遍历
        while (mPrivacy.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    //点击时的操作
                    WebViewActivity.startWithType(context, 0);
                }
            }, mPrivacy.start(), mPrivacy.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.n_2)), mPrivacy.start(), mPrivacy.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_tip.setText(spannableString);
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Color-only highlight: the click span's handler is empty, so the blue color is the
        // visible effect.
        final String stringDevelopers = "6元/月";
        //正则表达式
        Pattern pDev = Pattern.compile(stringDevelopers);
        Matcher mDev = pDev.matcher(longString);

        //循环遍历
        while (mDev.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {

                }
            }, mDev.start(), mDev.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_4)), mDev.start(), mDev.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tip.setText(spannableString);

        }

        // Built from the app name resource plus a fixed suffix, so it can match text that the
        // app_name placeholder replacement produced.
        final String stringDe = getResources().getString(R.string.app_name) + "权益";
        //正则表达式
        Pattern pDe = Pattern.compile(stringDe);
        Matcher mDe = pDe.matcher(longString);

        //循环遍历
        while (mDe.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {

                }
            }, mDe.start(), mDe.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_4)), mDe.start(), mDe.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tip.setText(spannableString);
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //正则表达式
        Pattern pHotline = Pattern.compile(hotline);
        // The hotline number from the service_phone resource is itself the pattern, so every
        // occurrence of it becomes a dial link.
        Matcher mHotline = pHotline.matcher(longString);

        //循环遍历
        while (mHotline.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    //点击时的操作
                    Intent intentHotline = new Intent("android.intent.action.DIAL");
                    // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number; it
                    // does not place the call.
                    intentHotline.setData(Uri.parse("tel:" + hotline));
                    startActivity(intentHotline);
                }
            }, mHotline.start(), mHotline.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_4)), mHotline.start(), mHotline.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tip.setText(spannableString);
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }


        // The last marker opens a web page whose query carries the typed phone number and the
        // package name, after the same checks clickCommit makes.
        final String stringHot = "热门铃声";
        //正则表达式
        Pattern pHot = Pattern.compile(stringHot);
        Matcher mHot = pHot.matcher(longString);

        //循环遍历
        while (mHot.find()) {
            //点击事件
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    //点击时的操作

                    if (TextUtils.isEmpty(et_phone.getText().toString())) {
                        ToastUtils.showToast(LoginMobileAfterActivity.this, "请填写手机号！");
                        return;
                    }
                    // Only the length is checked. Any 11-character text passes; a 10- or
                    // 12-character one gets the error toast.
                    if (et_phone.getText().toString().length() != 11) {
                        ToastUtils.showToast(LoginMobileAfterActivity.this, "手机号码有误！");
                        return;
                    }

                    WebViewActivity.startWithUrl(context, "https://m.partner-web.example/LDXDRZL/#/?phone=" + et_phone.getText().toString() + "&packageName=com.calsalix.ldxxx");
                }
            }, mHot.start(), mHot.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_4)), mHot.start(), mHot.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tip.setText(spannableString);
            tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * The order matters: set the layout, bind the views, set context, build the spans (which need
     * tv_tip and context), and only then start the network fetch.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_login_mobile_after);
        ButterKnife.bind(this);
        context = this;
        setupAgreementText();
        loadPhoneNum();
    }

    @OnClick({R.id.img_close})
    public void clickClose(View view) {
        finish();
    }

    /**
     * Validates the number as the last link does, then creates a PhoneBindDialog for it. On
     * success it posts EB_UpdateUserInfo(true) on the default EventBus so subscribers can refresh
     * user info. Both success and failure finish this activity.
     */
    @OnClick({R.id.btn_finish})
    public void clickCommit(View view) {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.showToast(this, "请填写手机号！");
            return;
        }
        if (et_phone.getText().toString().length() != 11) {
            ToastUtils.showToast(this, "手机号码有误！");
            return;
        }
        PhoneBindDialog phoneBindDialog = new PhoneBindDialog(this, et_phone.getText().toString());
        phoneBindDialog.setListener(new PhoneBindDialog.DialogCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new EB_UpdateUserInfo(true));
                finish();
            }

            @Override
            public void onFailure() {
                finish();
            }
        });

    }
}
