// Tests: the screens MineFragment's rows and SettingActivity open: settings, logout, account deletion, documents, feedback, permission repair, about, contact.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.bean.LoginNewBean;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.AppUtils2;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.utils.RingtoneAdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineRowsTest {

    /**
     * The stub is started before every test, which also points api.base.url at it in case an
     * earlier test changed it.
     */
    @Before
    public void setUp() throws Exception {
        StubBackend.start();
    }

    @After
    public void tearDown() {
        AppStart.close();
    }

    /** Signs a WeChat user in on the stub server and stores the session as LoginByWxActivity does. */
    private static LoginNewBean weChatLogin(String code) throws InterruptedException {
        // out holds either the user or the error message, which is a String. If an error comes
        // back, the cast below throws, and the test fails there.
        Object[] out = new Object[1];
        NetRequests.loginByThirdParty(0, code, new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                out[0] = res;
            }

            @Override
            public void onError(String c, String msg, String body) {
                out[0] = msg;
            }
        });
        until(() -> out[0] != null);
        LoginNewBean user = (LoginNewBean) out[0];
        MyApplication.setToken(user.getToken());
        PrefsStore.setUserId(MyApplication.getInstance(), user.getUserId());
        MyApplication.setUserInfo(user);
        return user;
    }

    /** Signs a WeChat user in, opens the mine tab and taps its row: the screen the row opens. */
    private static <T extends Activity> T fromMine(int row, Class<T> screen) throws Exception {
        // The order is: MainActivity first, then the sign-in, the mine tab, and the row. The row's
        // id becomes the code suffix, so each row test signs in with a code of its own.
        MainActivity main = AppStart.toMain();
        weChatLogin("mine-" + row);
        tap(main.findViewById(R.id.ll_mine));
        tap(main.mineFragment.getView().findViewById(row));
        return AppStart.open(shadowOf(main).getNextStartedActivity(), screen);
    }

    /** Opens SettingActivity with the intent MineFragment builds. */
    private static SettingActivity settings() {
        // Each call builds a new SettingActivity, which reads the stored state again, as
        // pushSwitchPersists relies on.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(MyApplication.getInstance(), SettingActivity.class)).setup().get();
    }

    /** Taps the row, then confirms the ConfirmDialog it raised. */
    private static void tapAndConfirm(View row) {
        tap(row);
        // After the tap, the latest dialog is the ConfirmDialog, and its confirm button goes ahead
        // with the action.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class of the recorded intent first means a wrong screen fails here, before
        // the expected activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void settingsShowsTheUserAndCopiesTheQqGroup() throws Exception {
        SettingActivity page = fromMine(R.id.tv_nickName, SettingActivity.class);
        UserInfo user = MyApplication.getUserInfo();
        // The screen shows the nickname and the uuid of the signed-in user. The logout row is
        // visible for a WeChat user but hidden for a visitor, as a later test shows.
        assertEquals(user.getNikeName(), page.tv_nickName.getText().toString());
        assertEquals(user.getUuid(), page.tv_id.getText().toString());
        assertEquals(View.VISIBLE, page.tv_loginOut.getVisibility());

        tap(page.tv_contact);
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        // Tapping contact puts the QQ group string resource on the clipboard as its first item.
        assertEquals(page.getString(R.string.qq_group), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deleteAccountRemovesTheUserAndReturnsToSignIn() throws Exception {
        LoginNewBean user = weChatLogin("mine-2");
        SettingActivity page = settings();
        tapAndConfirm(page.findViewById(R.id.rl_cancelAccount));
        // Account deletion goes through a request, so the test waits for the screen to finish. The
        // sign-in screen opens next and the stored token is empty.
        until(page::isFinishing);
        next(page, LoginByWxActivity.class);
        assertEquals("", PrefsStore.getToken(page));

        String[] code = new String[1];
        // Any success is recorded as "100", and an error records its own code. A 401 for the
        // deleted user's id shows the stub no longer knows that user.
        NetRequests.loadUserInfo(user.getUserId(), new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                code[0] = "100";
            }

            @Override
            public void onError(String c, String msg, String body) {
                code[0] = c;
            }
        });
        until(() -> code[0] != null);
        assertEquals("401", code[0]);
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        weChatLogin("mine-3");
        SettingActivity page = settings();
        tapAndConfirm(page.tv_loginOut);
        // Logout finishes the screen during the confirm tap itself, with no wait, and clears both
        // the token and the user info.
        assertTrue(page.isFinishing());
        next(page, LoginByWxActivity.class);
        assertEquals("", PrefsStore.getToken(page));
        assertNull(MyApplication.getUserInfo());
        // a signed-out user who asks for VIP is sent to sign in
        RingtoneAdUtils.openVipOrLogin(page, 2);
        next(page, LoginByWxActivity.class);
    }

    @Test
    public void documentRowsOpenTheirTextsAndAboutShowsTheVersion() throws Exception {
        weChatLogin("mine-4");
        SettingActivity page = settings();
        tap(page.findViewById(R.id.rl_serve));
        TextShowActivity privacy = next(page, TextShowActivity.class);
        // The service row opens the text screen with this title and the contents of the
        // secret_text asset.
        assertEquals("隐私政策", privacy.tv_title.getText().toString());
        assertEquals(AppUtils2.readAssetText(page, "secret_text"), privacy.tv_content.getText().toString());

        page = settings(); // rows share a 1.5 s guard
        tap(page.findViewById(R.id.rl_about));
        AboutUsActivity about = next(page, AboutUsActivity.class);
        List<String> texts = AppStart.texts(about.getWindow().getDecorView());
        assertTrue(texts.contains(about.getString(R.string.app_name)));
        // The about screen shows the app name and the version line among its texts.
        assertTrue(texts.contains("版本号：V1.0.0"));
    }

    @Test
    public void contactShowsThePhoneAndTheQqGroup() throws Exception {
        ContactUsActivity contact = fromMine(R.id.rl_contact, ContactUsActivity.class);
        List<String> texts = AppStart.texts(contact.getWindow().getDecorView());
        assertTrue(texts.contains(contact.getString(R.string.service_phone)));
        assertTrue(texts.contains(contact.getString(R.string.qq_group)));
    }

    @Test
    public void feedbackNeedsTextThenThanksAndCloses() throws Exception {
        SuggestionActivity page = fromMine(R.id.rl_opinion, SuggestionActivity.class);
        View submit = page.findViewById(R.id.ll_right);
        tap(submit);
        // With no text entered, submitting only shows the toast, and the screen stays open.
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.et_content.setText("铃声再多一些");
        tap(submit);
        assertEquals("非常感谢您的建议，我们会及时查阅！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void repairShowsAGrantedOverlayAndOpensTheBatteryRequest() {
        // The overlay permission is reported as granted, so the repair screen shows its granted
        // text and marks the row selected.
        ShadowSettings.setCanDrawOverlays(true);
        RepairPermissionActivity page = Robolectric.buildActivity(RepairPermissionActivity.class).setup().get();
        assertEquals("已开启", page.tv_floatPermission.getText().toString());
        assertTrue(page.tv_floatPermission.isSelected());
        tap(page.findViewById(R.id.floatWindowOption)); // granted: nothing to open
        assertNull(shadowOf(page).getNextStartedActivity());

        tap(page.findViewById(R.id.batteryOption));
        // The battery row opens the system request to ignore battery optimizations for this
        // package, as a package: URI.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, opened.getAction());
        assertEquals("package:" + page.getPackageName(), opened.getDataString());
    }

    @Test
    public void visitorsGetNoLogout() throws Exception {
        // A device sign-in is a visitor, and the logout row stays hidden for visitors.
        TestSupport.deviceLogin();
        assertEquals(View.GONE, settings().tv_loginOut.getVisibility());
    }

    @Test
    public void pushSwitchPersists() {
        SettingActivity page = settings();
        assertTrue(page.img_switch.isSelected()); // on until switched off
        // Switching off is saved to preferences, and a newly built settings screen reads it back
        // as off.
        tap(page.findViewById(R.id.rl_push));
        assertFalse(PrefsStore.isPushEnabled(page));
        assertFalse(settings().img_switch.isSelected());
    }
}
