// Test helper: starts the app as Android's launcher would (the manifest's MAIN/LAUNCHER activity) against the stub server.
package com.calsalix.ldxxx;

import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.fragment.HomeChildFragment;
import com.calsalix.ldxxx.utils.PrefsStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public final class AppStart {
    /**
     * Every controller that open builds, so close can destroy them newest first.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Brings up the activity the launcher would open: the manifest's MAIN/LAUNCHER entry. */
    public static Activity launch() throws Exception {
        StubBackend.start();
        // The host has no media decoder: every video and audio reads as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher intent from the manifest, so whatever activity
        // is declared there is the one opened.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded from the intent's component name and checked to be an Activity
        // before it is opened.
        Activity splash = open(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
        // The splash fetches the app's switches while its video loops.
        until(() -> PrefsStore.getAppConfig(app).getValue() != null);
        return splash;
    }

    /** The activities from has started since last asked, oldest first. */
    public static List<Intent> started(Activity from) {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity hands out the newest intent first, so inserting at index 0 puts
        // the list into start order.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    /** Brings up the activity an intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails at once when the intent names a different activity than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The launcher's splash, its go button tapped: MainActivity, on the home tab. */
    public static MainActivity toMain() throws Exception {
        Activity splash = launch();
        splash.findViewById(R.id.img_go).performClick();
        // In start order, the first intent the go button starts is MainActivity.
        return open(started(splash).get(0), MainActivity.class);
    }

    /** As toMain, and signed in as a guest on the sign-in screen the splash opens over it. */
    public static MainActivity toMainAsGuest() throws Exception {
        Activity splash = launch();
        splash.findViewById(R.id.img_go).performClick();
        List<Intent> intents = started(splash);
        // The splash starts MainActivity first and the sign-in screen over it second.
        MainActivity main = open(intents.get(0), MainActivity.class);
        LoginByWxActivity login = open(intents.get(1), LoginByWxActivity.class);
        // tv_deviceLogin signs in by device; the sign-in screen finishing marks the login as done.
        TestSupport.tap(login.findViewById(R.id.tv_deviceLogin));
        until(login::isFinishing);
        return main;
    }

    /** Destroys what was opened (MainActivity leaves EventBus and LifeManager then). */
    public static void close() {
        // Goes newest first, so screens opened on top are closed before the ones under them; any
        // already destroyed are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** The home tab's feed (its first page, dynamic wallpapers). */
    public static HomeChildFragment feed(MainActivity main) {
        // Index 0 of the page adapter's fragment cache holds the first page.
        return (HomeChildFragment) main.homeFragment.pageAdapter.getFragmentCache().get(0);
    }

    /** The texts shown on the screen under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, or one with no area on screen, is skipped together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Views with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which is the layout order the result reports.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
