/*
 * Drives a phone-number login screen with two text fields, each paired with a clear icon, plus a
 * verification-code button and a login button. Every click passes through clickView, which applies
 * a shared two-second guard and then dispatches by view id to clearing a field, sendVerifyCode or
 * submitLogin. Both action methods validate the phone field the same way before acting. The
 * countdown timer is shared state that sendVerifyCode starts and onDestroy cancels.
 */
package com.calsalix.ldxxx.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.utils.ToastUtils;

public class LoginByPhoneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.img_clearPhone)
    public ImageView img_clearPhone;
    @BindView(R.id.et_verifyCode)
    public EditText et_verifyCode;
    @BindView(R.id.img_clearVerifyCode)
    public ImageView img_clearVerifyCode;
    @BindView(R.id.tv_getVerifyCode)
    public TextView tv_getVerifyCode;
    @BindView(R.id.tv_login)
    public TextView tv_login;

    /**
     * Counts down 60000 ms in 1000 ms steps; it is created once with the activity, so every start
     * restarts this same timer.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick keeps the button unclickable for the whole minute, so the
            // countdown can't be restarted mid-run.
            tv_getVerifyCode.setEnabled(false);
            // Integer division drops the fraction: 45300 ms left shows "45s".
            tv_getVerifyCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its original label once the minute ends.
            tv_getVerifyCode.setEnabled(true);
            tv_getVerifyCode.setText("获取验证码");
        }
    };

    /**
     * Time in ms of the last click that got past the guard in clickView; the starting value of 0
     * lets the first click through.
     */
    public long lastClickTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    public void initView() {
        // The icons start hidden because ClearTextWatcher only toggles them when text changes.
        img_clearPhone.setVisibility(View.GONE);
        img_clearVerifyCode.setVisibility(View.GONE);
        et_phone.addTextChangedListener(new ClearTextWatcher(et_phone,img_clearPhone));
        et_verifyCode.addTextChangedListener(new ClearTextWatcher(et_verifyCode,img_clearVerifyCode));
    }

    @OnClick({R.id.img_clearPhone,R.id.img_clearVerifyCode,R.id.tv_getVerifyCode,R.id.tv_login})
    public void clickView(View view){
        // Ignore clicks that come within 2 seconds of the previous one
        if ((System.currentTimeMillis() - lastClickTime) < 2000L) {
            return;
        }
        // The time is stamped only after the check passes, so ignored clicks don't extend the
        // window: clicks at 0, 1500 and 2100 ms run the first and third.
        this.lastClickTime = System.currentTimeMillis();
        switch (view.getId()){
            case R.id.img_clearPhone:
                et_phone.setText("");
                break;
            case R.id.img_clearVerifyCode:
                et_verifyCode.setText("");
                break;
            case R.id.tv_getVerifyCode:
                sendVerifyCode();
                break;
            case R.id.tv_login:
                submitLogin();
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first problem: an empty phone, a phone shorter
     * than 11 characters, then an empty code, each with its own toast.
     */
    public final void submitLogin() {
        String phone = et_phone.getText().toString();
        String verifyCode = et_verifyCode.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(this,"请填写手机号");
            return;
        }
        // Only the length is checked, so any text of 11 or more characters passes, while "1380013"
        // (7 characters) is rejected.
        if (phone.length() < 11){
            ToastUtils.showToast(this,"手机号填写有误");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)){
            ToastUtils.showToast(this,"请填写验证码");
        }
    }

    /**
     * Applies the same two phone checks as submitLogin, and starts the countdown only if both
     * pass.
     */
    public final void sendVerifyCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(this,"请填写手机号");
            return;
        }
        if (phone.length() < 11){
            ToastUtils.showToast(this,"手机号填写有误");
            return;
        }
        countDownTimer.start();
    }

    public class ClearTextWatcher implements TextWatcher {
        public EditText input;
        public ImageView clearButton;
        public ClearTextWatcher(EditText input,ImageView clearButton){
            this.input = input;
            this.clearButton = clearButton;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, including setText("") from the clear icons, so clearing
            // a field also hides its icon.
            if (TextUtils.isEmpty(input.getText().toString())){
                clearButton.setVisibility(View.GONE);
            }else{
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending callbacks, so the timer no longer updates tv_getVerifyCode
        // after the activity is destroyed.
        countDownTimer.cancel();
    }
}
