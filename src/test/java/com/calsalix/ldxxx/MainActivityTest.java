// Tests: the start from the launcher to the home feed, the tabs and their lists, the task wall; the tab, first-launch,
// back and restart rules of MainActivity.
package com.calsalix.ldxxx;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import com.calsalix.ldxxx.activity.LoginByWxActivity;
import com.calsalix.ldxxx.activity.MediaDetailsActivity;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.bean.UserInfo;
import com.calsalix.ldxxx.call.middle.ModuleActivity;
import com.calsalix.ldxxx.adapter.CategoryAdapter;
import com.calsalix.ldxxx.fragment.CategoryChildFragment;
import com.calsalix.ldxxx.fragment.CategoryFragment;
import com.calsalix.ldxxx.fragment.HomeChildFragment;
import com.calsalix.ldxxx.fragment.HomeFragment;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.calsalix.ldxxx.widget.MyVideoPlayer;
import com.calsalix.lib_restart.LifeManager;
import com.calsalix.lib_restart.RestartEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

import cn.jzvd.Jzvd;

/**
 * Every test here drives the app on Robolectric's main looper, and tearDown resets what one test
 * leaves behind before the next one starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        // Jzvd keeps its current player in static state (read as Jzvd.CURRENT_JZVD elsewhere), so
        // releasing every video stops a player started in one test from carrying into the next.
        Jzvd.releaseAllVideos();
        AppStart.close();
    }

    /** Interstitials shown so far: each reports its show (SNADS) with its slot. */
    private static long interstitials() {
        // The log under this tag builds up over the whole test, so callers take a count first and
        // then compare against it. Only lines naming this slot are counted, which leaves out other
        // shows logged under the same tag.
        return ShadowLog.getLogsForTag("SNADS").stream().filter(l -> l.msg.contains("YOUR_AD_SLOT_ID_1")).count();
    }

    @Test
    public void launcherOpensMainOnTheHomeFeedFromTheStub() throws Exception {
        Activity splash = AppStart.launch();
        // The splash video has to be playing as soon as launch returns, before anything is tapped.
        assertTrue(((VideoView) splash.findViewById(R.id.videoView)).isPlaying());

        splash.findViewById(R.id.img_go).performClick();
        // The intents are in start order: index 0 is MainActivity and index 1 is the sign-in
        // screen that opens on top of it. Both are checked by position.
        List<Intent> started = AppStart.started(splash);
        assertEquals(LoginByWxActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(started.get(1).getBooleanExtra("isFromSplash", false));
        assertTrue(splash.isFinishing());

        // Only MainActivity is built from its intent, and the sign-in screen is never opened, so
        // the feed is reached without signing in.
        MainActivity main = AppStart.open(started.get(0), MainActivity.class);
        HomeChildFragment feed = AppStart.feed(main);
        // Once the list is no longer empty, the next line requires the whole first batch of 12 to
        // have arrived in that same step.
        until(() -> feed.mediaList.size() > 0);
        assertEquals(12, feed.mediaList.size()); // play/getHomeResources: the first 12 video wallpapers
        MediaDetailsInfo first = feed.mediaList.get(0);
        assertEquals("101", first.getId());
        // texts collects the strings shown under the decor view, and the feed shows each title
        // with a leading '#'.
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("#" + first.getTitle()));
        // Its video starts at once (the host renders no surface, so it stays preparing).
        MyVideoPlayer player = feed.adapter.fragmentCache.get(0).videoPlayer;
        // STATE_PREPARING proves the first item's player was started with that item's URL, even
        // though it never reaches playing here.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertEquals(first.getMovUrl(), player.jzDataSource.getCurrentUrl());
        // textViews holds the bottom bar labels: index 0 is home, 1 is category and 3 is
        // ringtones, as the later tests use them.
        assertTrue(main.textViews.get(0).isSelected());
    }

    @Test
    public void homeFeedLoadsTheNextVideosPastTheLastOneUntilTheLastBatch() throws Exception {
        // A phone has an id (the host's has none): the feed goes on by it from before the sign-in to after.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // The random id set just above is in place before the app starts, so the id the feed sends
        // is never empty.
        HomeChildFragment feed = AppStart.feed(AppStart.toMainAsGuest());
        until(() -> feed.mediaList.size() == 12);

        // Moving to item 11, the last of the first 12, is what triggers the next batch. Passing
        // false makes the page change at once, with no animation to run.
        feed.viewPager.setCurrentItem(11, false);
        until(() -> feed.mediaList.size() > 12);
        assertEquals(18, feed.mediaList.size()); // data.json's last 6 video wallpapers
        // The distinct count equals the size, so the second batch added six new items and repeated
        // none of the first twelve.
        assertEquals(18, feed.mediaList.stream().map(MediaDetailsInfo::getId).distinct().count());

        feed.viewPager.setCurrentItem(17, false); // past the last batch: nothing more is asked for
        // No condition can show that nothing happened, so the test waits a fixed 500 ms for any
        // background request, then drains the looper once before checking the size.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, feed.mediaList.size());
    }

    @Test
    public void eachTabShowsItsListAndItsSelection() throws Exception {
        MainActivity main = AppStart.toMain();
        tap(main.findViewById(R.id.ll_category));
        // assertSame checks that the shown fragment is the tab's own instance, not merely one of
        // the same type.
        assertSame(main.categoryFragment, main.currentFragment);
        assertTrue(main.textViews.get(1).isSelected() && !main.textViews.get(0).isSelected());
        // The category tab makes the bottom bar opaque white. The home tab sets it back to
        // transparent, which is checked further down.
        assertEquals(Color.WHITE, ((ColorDrawable) main.ll_bottom.getBackground()).getColor());
        // The path to the first grid: the category tab's pager holds a CategoryFragment at index
        // 0, and that fragment's dynamic pager adapter caches the child grids. Index 0 is the 简约
        // grid.
        CategoryFragment category = (CategoryFragment) main.categoryFragment.pagerAdapter.fragments.get(0);
        CategoryChildFragment grid = (CategoryChildFragment) ((CategoryAdapter) category.viewPagerOfDynamic.getAdapter()).fragmentCache.get(0);
        // The child count must be above zero so that laid-out view holders exist for the lookups
        // and the tap below.
        until(() -> grid.adapter.getData().size() == 12 && grid.recyclerView.getChildCount() > 0); // 简约: the first page of 13
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("简约"));
        // Position 1 is a video item, so its badge view has to be visible.
        assertEquals(View.VISIBLE, grid.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item_static).getVisibility()); // the video badge
        tap(grid.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // The tap only records the start in Robolectric. The recorded intent carries the tapped
        // position, 1, so the pager opens on that item.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("position", -1));
        // The photo tab switches the category pager to its second page, index 1.
        tap(main.categoryFragment.photoTab); // the photo categories' page
        assertEquals(1, main.categoryFragment.viewPager.getCurrentItem());
        assertTrue(main.categoryFragment.photoTab.isSelected());

        tap(main.findViewById(R.id.ll_ring));
        assertTrue(main.textViews.get(3).isSelected());
        // The ringtone list loads in the background, so the test waits until one ringtone title
        // appears among the shown texts.
        until(() -> AppStart.texts(main.getWindow().getDecorView()).contains("清晨铃声")); // 最热: every ringtone, most listened first

        tap(main.findViewById(R.id.ll_mine));
        assertSame(main.mineFragment, main.currentFragment);
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("设置历史"));

        tap(main.findViewById(R.id.ll_home));
        assertSame(main.homeFragment, main.currentFragment);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) main.ll_bottom.getBackground()).getColor());

        // made again from saved state (a rotation): only the new home tab shows
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        assertEquals(1, again.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
        // This controller is built here, so the test takes it through the rest of its lifecycle
        // itself.
        again.pause().stop().destroy();
    }

    @Test
    public void homeFeedLikesAndSendsCallShowToItsPermissionChecks() throws Exception {
        MainActivity main = AppStart.toMain();
        // Signing in after MainActivity is up makes the like below go out as a signed-in user.
        TestSupport.deviceLogin();
        HomeChildFragment feed = AppStart.feed(main);
        until(() -> feed.mediaList.size() > 0);
        // The like row and its icon both live in the root view of the first cached page.
        View page = feed.adapter.fragmentCache.get(0).rootView;
        tap(page.findViewById(R.id.ll_like));
        // The test waits for the success toast, then checks that the icon turned selected.
        until(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast())); // user/addOperation
        assertTrue(page.findViewById(R.id.img_collect).isSelected());

        // With storage granted, collecting gets past its storage check and writes the history. The
        // call permissions stay ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.btn_collect));
        // The first history entry is the shown item, id 101, written when the button was tapped.
        assertEquals("101", PrefsStore.getVideoHistory(main).get(0).getId());
        // The call permissions are missing: PermissionFragment's screen opens instead of the unlock.
        assertEquals(ModuleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameOpensTheTaskWallOnceStorageIsGranted() throws Exception {
        MainActivity main = AppStart.toMain();
        // The token returned by the sign-in is what the server ping and the log line below must
        // carry.
        String token = TestSupport.deviceLogin();
        StubServer server = StubBackend.start();
        tap(main.findViewById(R.id.ll_game));
        // Tapping the game tab first asks for permissions with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // No task-wall request has reached the server before the permissions are granted.
        assertTrue(server.pings().stream().noneMatch(p -> p.startsWith("user/addmakeMmoney")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Robolectric does not deliver the permission result by itself, so the test grants the
        // permissions and calls the callback with code 100 and one grant for each of the two
        // requested permissions.
        main.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A ping reads "path {params}", so this checks that the request carried userId set to the
        // token.
        until(() -> server.pings().contains("user/addmakeMmoney {userId=" + token + "}"));
        assertTrue(ShadowLog.getLogsForTag("DyAdApi").get(0).msg.startsWith("task wall for user " + token));
    }

    @Test
    public void onlyARealTabChangeShowsAnInterstitial() throws Exception {
        // Draining the looper first lets any show triggered during startup land in the baseline
        // count.
        MainActivity main = AppStart.toMain();
        shadowOf(Looper.getMainLooper()).idle();
        long before = interstitials();
        tap(main.findViewById(R.id.ll_category));
        until(() -> interstitials() == before + 1);
        // A second tap on the tab that is already shown must add nothing. The ringtone tap after
        // it is a real change and adds the second show.
        tap(main.findViewById(R.id.ll_category));
        tap(main.findViewById(R.id.ll_ring));
        until(() -> interstitials() == before + 2);
        // Draining the looper again and re-counting catches a late extra show that the wait above
        // might have missed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, interstitials());
    }

    @Test
    public void theAgreementNoticeShowsOnTheFirstLaunchOnly() throws Exception {
        MainActivity first = AppStart.toMain();
        // On the first launch, the latest dialog is the agreement notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        tap(notice.findViewById(R.id.tv_cancel)); // as written, declining lets the app go on and asks no more
        AppStart.open(new Intent(first, MainActivity.class), MainActivity.class);
        // After a second MainActivity opens, the latest dialog is still the same instance, so no
        // new notice was created.
        assertSame(notice, ShadowDialog.getLatestDialog());

        // Nor on a first launch while the server's showBounced is set.
        PrefsStore.setAgree(first, false);
        MyAppServerConfigInfo config = PrefsStore.getAppConfig(first);
        config.showBounced = 1;
        PrefsStore.setAppConfig(first, config);
        AppStart.open(new Intent(first, MainActivity.class), MainActivity.class);
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backReturnsHomeThenTwiceExits() throws Exception {
        MainActivity main = AppStart.toMain();
        tap(main.findViewById(R.id.ll_ring));
        // One KeyEvent is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A true return means the press was handled inside the app: it switched from the ringtone
        // tab to home rather than leaving.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertSame(main.homeFragment, main.currentFragment);
        assertTrue(main.textViews.get(0).isSelected());

        // On the home tab, the first press only shows the toast, and the activity stays open until
        // the second press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    public static class Restarts {
        int count;

        @Subscribe
        public void on(RestartEvent event) {
            count++;
        }
    }

    @Test
    public void aRestartWaitsForTheRewardVideoUnlessMemberOrConfigOne() throws Exception {
        AppStart.toMain();
        Restarts restarts = new Restarts();
        // The counter is registered after MainActivity is up, so only events from the restart
        // checks below are counted.
        EventBus.getDefault().register(restarts);
        try {
            LifeManager life = LifeManager.Companion.getInstance();
            // With no user signed in, the call returns true and posts nothing straight away. The
            // event arrives later, after the reward-video show that is logged under SNADS.
            assertTrue(life.isRestartTakenOver()); // no user: the reward video first
            assertEquals(0, restarts.count);
            until(() -> restarts.count == 1);
            assertTrue(ShadowLog.getLogsForTag("SNADS").stream().anyMatch(l -> l.msg.contains("102219855")));

            UserInfo member = new UserInfo();
            member.memberStatus = "1";
            // The membership end date is 86_400_000 ms (one day) ahead, so the member is current
            // and the event is posted during the call itself: the count is 2 with no looper run.
            member.memberEnd = System.currentTimeMillis() + 86_400_000L;
            MyApplication.setUserInfo(member);
            life.isRestartTakenOver();
            assertEquals(2, restarts.count); // at once

            // An end date one millisecond in the past counts as expired. The call then goes back
            // to waiting: the count is still 2 right after and reaches 3 later.
            member.memberEnd = System.currentTimeMillis() - 1; // expired
            life.isRestartTakenOver();
            assertEquals(2, restarts.count);
            until(() -> restarts.count == 3);

            MyAppServerConfigInfo config = PrefsStore.getAppConfig(RuntimeEnvironment.getApplication());
            // Setting the config value to "1" posts the event at once, even though the membership
            // is expired.
            config.value = "1";
            PrefsStore.setAppConfig(RuntimeEnvironment.getApplication(), config);
            life.isRestartTakenOver();
            assertEquals(4, restarts.count);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the counter on the
            // default bus for later tests.
            EventBus.getDefault().unregister(restarts);
        }
    }
}
