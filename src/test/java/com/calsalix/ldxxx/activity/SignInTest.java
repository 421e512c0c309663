// Tests: device and WeChat sign-in store the session and resume the pending action; the phone forms' own checks.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.bean.EB_FunFromVip;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The last EB_FunFromVip posted on the default bus, or null until one arrives.
     */
    private EB_FunFromVip resumed;

    @Subscribe
    public void onFun(EB_FunFromVip fun) {
        resumed = fun;
    }

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // Each test instance registers in setUp and unregisters in tearDown, so the bus never
        // keeps a finished test or delivers to it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void deviceLoginStoresTheSessionAndResumesTheAction() throws Exception {
        // The pending action the login should hand back. Only its id, "201", is checked.
        EB_FunFromVip fun = new EB_FunFromVip("201", "http://x/201.png", 2, 1);
        // Sent as the "fun" extra, this is what the activity posts on the bus once the sign-in
        // finishes.
        LoginByWxActivity login = Robolectric.buildActivity(LoginByWxActivity.class,
                new Intent().putExtra("fun", fun)).setup().get();
        tap(login.findViewById(R.id.tv_deviceLogin));

        // The activity finishes only when the sign-in is done, so waiting for it orders the checks
        // after the stored session.
        until(login::isFinishing);
        assertFalse(PrefsStore.getToken(login).isEmpty());
        assertFalse(PrefsStore.getUserId(login).isEmpty());
        assertTrue(MyApplication.getUserInfo().isVisitor());
        // The id matches the extra's, so the action posted after sign-in is the one passed in.
        assertEquals("201", resumed.id);
    }

    @Test
    public void weChatsAnswerSignsInThroughTheThirdPartyLogin() throws Exception {
        // weChatSignIn delivers the authorisation code as WeChat's reply would. The stub's
        // third-party login then makes a non-visitor user.
        TestSupport.weChatSignIn(new Intent(), "wx-code-1"); // no WeChat here: its answer is handed in
        assertFalse(MyApplication.getUserInfo().isVisitor());
        // The in-memory token and the one in preferences must be the same value.
        assertEquals(MyApplication.getCachedToken(), PrefsStore.getToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void phoneFormChecksTheNumberBeforeTheCodeCountdown() {
        LoginByPhoneActivity phone = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        // Seven digits are rejected with a toast, and the button stays enabled because no
        // countdown starts.
        phone.et_phone.setText("1381234");
        tap(phone.tv_getVerifyCode);
        assertEquals("手机号填写有误", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.tv_getVerifyCode.isEnabled());

        phone.lastClickTime = 0; // the form ignores taps within 2 s of the last
        // Eleven digits pass the check, and the button is disabled while the code countdown runs.
        phone.et_phone.setText("13812345678");
        tap(phone.tv_getVerifyCode);
        assertFalse(phone.tv_getVerifyCode.isEnabled());
    }

    @Test
    public void phoneBindOpensTheSubscriptionPageAndTheTipLinksTheDocuments() {
        // A fresh UserInfo gives the bind page a signed-in user to work with.
        MyApplication.setUserInfo(new UserInfo());
        LoginMobileAfterActivity bind = Robolectric.buildActivity(LoginMobileAfterActivity.class).setup().get();
        Spanned tip = (Spanned) bind.tv_tip.getText();
        // The span covering the first character of the privacy title is clicked, which is what a
        // tap on that link runs.
        int privacy = tip.toString().indexOf("《隐私政策》");
        tip.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(bind.tv_tip);
        Intent document = shadowOf(bind).getNextStartedActivity();
        assertEquals(TextShowActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(0, document.getIntExtra("type", -1)); // 0 = privacy policy

        bind.et_phone.setText("13812345678");
        tap(bind.findViewById(R.id.btn_finish));
        // Finishing the bind opens a dialog whose WebView loads a page with the number in its
        // query, telNum=13812345678.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("telNum=13812345678"));
    }

    @Test
    public void privacyPolicyShowsItsText() {
        TextShowActivity text = Robolectric.buildActivity(TextShowActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // Type 0 selects the privacy policy for both the title and the text.
        assertEquals("隐私政策", text.tv_title.getText().toString());
        assertTrue(text.tv_content.getText().toString().startsWith("隐私政策"));
    }
}
