// Tests: interstitials (one at a time per page) and draw and banner ads in their frames, through the ad stand-ins.
package com.calsalix.drawad.adUtils;

import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.bean.MyAppServerConfigInfo;
import com.calsalix.ldxxx.utils.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity screen;

    @Before
    public void setUp() {
        // A plain Activity serves as the page the ad helpers attach to.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        MyAppServerConfigInfo info = new MyAppServerConfigInfo();
        // Every test starts from a stored app config whose value is "0".
        info.value = "0";
        PrefsStore.setAppConfig(screen, info);
    }

    @Test
    public void interstitialShowsOnceAtATimePerPage() throws Exception {
        AdHelper first = new AdHelper(screen);
        first.showInterstitialAdDelayed("102219856");
        // A second helper on the same page asks for an interstitial while the first is still on
        // its way.
        AdHelper second = new AdHelper(screen);
        second.showInterstitialAdDelayed("102219856");
        assertNull(second.interstitialAd); // the page already has one on its way

        // stateMap keeps an entry under the page's local class name while its interstitial is in
        // progress, so the wait ends when that entry is removed.
        until(() -> !MyApplication.stateMap.containsKey(screen.getLocalClassName())); // shown and closed
        // A show eCPM being set is the test's evidence that the first helper's ad was displayed.
        assertNotNull(first.interstitialAd.getFullAd().getShowEcpm());
    }

    @Test
    public void drawAndBannerAdsFillTheirFrames() throws Exception {
        FrameLayout drawFrame = new FrameLayout(screen);
        DrawAdUtils draw = new DrawAdUtils(screen);
        // The draw helper is paused before loading, yet its ad is still expected in the frame with
        // pendingShow false.
        draw.setPaused(true);
        draw.loadAd(drawFrame, "draw-slot");
        FrameLayout bannerFrame = new FrameLayout(screen);
        BannerAdHelper banner = new BannerAdHelper(screen);
        banner.loadBannerAd(bannerFrame, "banner-slot");

        // Both loads finish asynchronously, so the wait ends only once each frame has a child.
        until(() -> drawFrame.getChildCount() > 0 && bannerFrame.getChildCount() > 0);
        // The draw ad's express view sits inside the fl_express_container child, whereas the
        // banner view is the frame's direct child.
        ViewGroup express = drawFrame.findViewById(R.id.fl_express_container);
        assertEquals(draw.drawAd.getExpressView(), express.getChildAt(0));
        assertFalse(draw.pendingShow);
        assertEquals(banner.bannerAd.getBannerView(), bannerFrame.getChildAt(0));
    }
}
