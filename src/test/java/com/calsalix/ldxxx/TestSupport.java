// Test helper: waits on the main looper, signs a device in on the stub server, hands WeChat's answers to the app,
// and starts the answer part as a new device does.
package com.calsalix.ldxxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belranex.answer.main.SplashActivity;
import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.bean.LoginNewBean;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Static helpers used by all the tests. They run on the test thread and advance the main looper by
 * hand.
 */
public final class TestSupport {

    /** Runs the main looper until the condition holds (background work posts its results there). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms for up to 10 s. Each round idles the main looper so that results posted
        // from background threads get handled. If time runs out, the assertion fails the test.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs whatever the step that met the condition posted afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as the user does, and lets the tap's follow-ups (ButterKnife's re-enable among them) run. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull to refresh. */
    public static void pull(SwipeRefreshLayout layout) {
        try {
            // Reads the layout's private listener by reflection and calls onRefresh directly,
            // skipping the gesture. A reflection failure is turned into an AssertionError, so
            // callers need no checked exception.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs this device in on the stub server and stores the session as the app does; returns the token. */
    public static String deviceLogin() throws InterruptedException {
        // The one-element array lets the anonymous callback hand its result back, since a local
        // variable it captures must be effectively final.
        LoginNewBean[] user = new LoginNewBean[1];
        NetRequests.loginByDevice(new ApiCallback() {
            @Override
            public void onSuccess(Object res) {
                user[0] = (LoginNewBean) res;
            }

            @Override
            public void onError(String code, String msg, String body) {
                throw new AssertionError(msg);
            }
        });
        until(() -> user[0] != null);
        // Saves the session the way the app does: the token, the user id in preferences, and the
        // user info.
        MyApplication.setToken(user[0].getToken());
        PrefsStore.setUserId(RuntimeEnvironment.getApplication(), user[0].getUserId());
        MyApplication.setUserInfo(user[0]);
        return user[0].getToken();
    }

    /** What WeChat sends back to one of the app's wxapi entry activities, made by WeChat's own SDK. */
    public static Intent weChatAnswer(BaseResp resp, Class<?> entryActivity) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The SDK writes the response into the bundle in its own format, and the token key marks
        // it as coming from WeChat. send then starts the target entry activity, which Robolectric
        // only records, so the recorded intent is returned for the caller to build.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryActivity.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The answer part's splash as a new device opens it (it signs a guest in); the MainActivity intent it starts. */
    public static Intent answerSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] main = new Intent[1];
        // The assignment inside the condition keeps the first intent the splash starts once its
        // guest sign-in finishes.
        until(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return main[0];
    }

    /** Brings up the sign-in screen the app started (signIn) and signs in there with WeChat, whose answer carries code. */
    public static void weChatSignIn(Intent signIn, String code) throws InterruptedException {
        ActivityController<LoginByWxActivity> screen = Robolectric.buildActivity(LoginByWxActivity.class, signIn).setup();
        // Tapping the WeChat button, building WXEntryActivity from an answer that carries the
        // code, then checking that the entry screen forwards to LoginByWxActivity is the same
        // sequence of steps a real WeChat round trip goes through.
        tap(screen.get().findViewById(R.id.tv_wxLogin));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp, WXEntryActivity.class)).setup();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginByWxActivity.class.getName(), back.getComponent().getClassName());
        // The forwarded intent is delivered to the sign-in screen that is already open, which then
        // finishes once the sign-in request succeeds.
        screen.newIntent(back);
        until(screen.get()::isFinishing);
        screen.pause().stop().destroy();
    }
}
