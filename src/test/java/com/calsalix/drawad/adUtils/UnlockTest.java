// Tests: unlock and apply through AdHelper.showRewardVideo as the screens call it; the member, config "1" and failure rules.
package com.calsalix.drawad.adUtils;

import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.activity.FloatActivity;
import com.calsalix.ldxxx.activity.PayActivity;
import com.calsalix.ldxxx.activity.TransparentSettingActivity;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.call.utils.SpHelper;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.SecondaryClient;
import com.calsalix.ldxxx.service.FloatWindowService;
import com.calsalix.ldxxx.service.LockScreenWindowService;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.dingmouren.videowallpaper.VideoWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * Installs the RingtoneManager shadow below for every test here, so the ringtone and call-show
 * tests write through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnlockTest.AndroidRingtoneManager.class)
public class UnlockTest {
    /** As Android has it, a ringtone type with no setting is skipped (Robolectric's own shadow throws on one). */
    @Implements(RingtoneManager.class)
    public static class AndroidRingtoneManager {
        @Implementation
        protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
            // Maps each ringtone type to its Settings.System key; any other type, such as
            // TYPE_ALL, gives null and nothing is written.
            String setting = type == RingtoneManager.TYPE_RINGTONE ? Settings.System.RINGTONE
                    : type == RingtoneManager.TYPE_NOTIFICATION ? Settings.System.NOTIFICATION_SOUND
                    : type == RingtoneManager.TYPE_ALARM ? Settings.System.ALARM_ALERT : null;
            if (setting != null) {
                // A null uri stores null, clearing the setting.
                Settings.System.putString(context.getContentResolver(), setting, uri == null ? null : uri.toString());
            }
        }
    }

    private Activity screen;
    private String media;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // Replaces the API path segment with the media one, so a base ending in /api/ldx/ becomes
        // one ending in /media/, to which names such as 101.mp4 are appended.
        media = System.getProperty("api.base.url").replace("/api/ldx/", "/media/");
        // Tests start at config "0", where a non-member sees the unlock prompt; the tests that
        // expect no prompt switch to "1".
        config("0");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void config(String value) {
        MyAppServerConfigInfo info = new MyAppServerConfigInfo();
        info.value = value;
        // Stored on the application rather than on the screen, before any helper is built.
        PrefsStore.setAppConfig(RuntimeEnvironment.getApplication(), info);
    }

    private static void tap(Dialog dialog, int id) {
        TestSupport.tap(dialog.findViewById(id));
    }

    /** The next start of the given service (the app starts its call listener too). */
    private static Intent startedService(Class<?> service) throws InterruptedException {
        // A one-element array, so the lambda can hand back the intent it finds.
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            // Consumes started services until one matches; the others, such as the app's call
            // listener, are skipped and discarded.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void waitForToast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nonMemberUnlocksLiveWallpaperByTheAdAndItIsOfferedAndReported() throws Exception {
        String token = TestSupport.deviceLogin(); // a visitor: not a member
        AdHelper helper = new AdHelper(screen);
        helper.showRewardVideo("101", media + "101.mp4", 2, 0);

        Dialog unlock = ShadowDialog.getLatestDialog();
        // A non-member under config "0" gets the unlock dialog, whose confirm button offers the
        // ad.
        assertEquals("看视频解锁", ((TextView) unlock.findViewById(R.id.tv_confirm)).getText().toString());
        tap(unlock, R.id.tv_confirm);

        // The wallpaper chooser starts only after the rewarded ad has played, so the wait covers
        // the whole ad.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNotNull(helper.rewardAd.getRewardAd().getShowEcpm()); // the ad was shown
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser names VideoWallpaper as the live wallpaper to pick.
        assertEquals(new ComponentName(screen, VideoWallpaper.class), chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The download record reaches the server separately, so it is polled until id 101 appears.
        until(() -> reported(token).contains("\"id\":\"101\""));
    }

    /** The resources the stub server holds as downloaded (operation 2) by the user. */
    private static String reported(String token) {
        HashMap<String, Object> query = new HashMap<>();
        // Asks for operation 2 records of resource type 0, passing the token as userId.
        query.put("operationType", 2);
        query.put("resourcesType", 0);
        query.put("userId", token);
        try {
            // Runs synchronously on the test thread; an IOException fails the test as an
            // AssertionError.
            return SecondaryClient.getApi().getOperationList(NetRequests.buildRequestBody(query)).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void imageSetsTheLockScreenAndTheWallpaper() throws Exception {
        // Under config "1" no unlock dialog appears first, so the image is applied directly.
        config("1");
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        new AdHelper(screen).showRewardVideo("201", media + "201.png", 3, 1);
        waitForToast("设置锁屏成功！");
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        // The first call sets only the lock bitmap, and the system bitmap stays null until the
        // second call.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        new AdHelper(screen).showRewardVideo("201", media + "201.png", 2, 1);
        waitForToast("设置壁纸成功！");
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void openVipAtTheUnlockPromptOpensThePayPage() throws Exception {
        UserInfo user = new UserInfo();
        user.memberStatus = "0";
        // memberStatus "0" makes this user a non-member, so the prompt appears.
        MyApplication.setUserInfo(user);
        new AdHelper(screen).showRewardVideo("201", media + "201.png", 2, 1);
        // The prompt's cancel button is the open-VIP choice, and it starts PayActivity from the
        // screen.
        tap(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        assertEquals(PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberSkipsThePromptAndSavesToTheAlbum() throws Exception {
        UserInfo member = new UserInfo();
        member.memberStatus = "1";
        MyApplication.setUserInfo(member);
        AdHelper helper = new AdHelper(screen);
        helper.showRewardVideo("201", media + "201.png", 5, 1);
        // A member never gets the dialog: the helper's dialog field stays null.
        assertNull(helper.dialog);

        waitForToast("下载成功！");
        ContentResolver resolver = screen.getContentResolver();
        // Saving inserts one row into external images, named after the downloaded file.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
        assertEquals("201.png", shadowOf(resolver).getInsertStatements().get(0).getContentValues().get(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void configOneSkipsThePromptAndSetsTheRingtone() throws Exception {
        config("1");
        AdHelper helper = new AdHelper(screen);
        helper.showRewardVideo("301", media + "301.mp3", 7, 2);
        assertNull(helper.dialog);

        waitForToast("设置铃声成功！");
        String ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE).toString();
        assertTrue(ringtone, ringtone.matches("content://media/\\w+/audio/media/\\d+"));
    }

    @Test
    public void callShowStoresTheVideoWhereTheCallOverlayReadsIt() throws Exception {
        config("1");
        new AdHelper(screen).showRewardVideo("401", media + "401.mp4", 8, 0);

        waitForToast("设置来电秀成功！");
        // The video path is read back from sp_video_key, with null as the default so a missing key
        // fails.
        String path = SpHelper.getString("sp_video_key", null);
        assertTrue(path, path.endsWith("401.mp4"));
        // The ringtone points into external video entries, so the call-show video also rings.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void desktopWidgetShowsTheImageAndTheSliderSetsItsTransparency() throws Exception {
        config("1");
        new AdHelper(screen).showRewardVideo("201", media + "201.png", 4, 1);
        // Robolectric records started services without running them, so the widget service is
        // built here from the intent it was started with.
        Intent serviceIntent = startedService(FloatWindowService.class);
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, serviceIntent).create().startCommand(0, 1).get();
        // The transparency settings screen is started from the same call; its mediaType 1 matches
        // the type passed.
        Intent settingsIntent = shadowOf(screen).getNextStartedActivity();
        TransparentSettingActivity settings = Robolectric.buildActivity(TransparentSettingActivity.class, settingsIntent).setup().get();
        assertEquals(1, settings.mediaType);

        settings.sb_transparent.setProgress(80);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A progress of 80 gives an alpha of 0.2, that is (100 − 80) / 100, on the floating view's
        // root.
        assertEquals(0.2f, service.floatView.rootView.getAlpha(), 0.001f);
    }

    @Test
    public void videoLockScreenOpensOnScreenOn() throws Exception {
        config("1");
        new AdHelper(screen).showRewardVideo("101", media + "101.mp4", 3, 0);
        Intent serviceIntent = startedService(LockScreenWindowService.class);
        Robolectric.buildService(LockScreenWindowService.class, serviceIntent).create().startCommand(0, 1);
        // Once the service is created and started, a screen-on broadcast delivered by idling leads
        // to FloatActivity, and the video path is kept in LockScreenWindowService.path.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent lockScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertTrue(LockScreenWindowService.path.endsWith("101.mp4"));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        config("1");
        // A file the stub does not serve makes the download fail, and a toast reports it.
        new AdHelper(screen).showRewardVideo("201", media + "missing.bin", 2, 1);
        waitForToast("下载失败！");
    }
}
