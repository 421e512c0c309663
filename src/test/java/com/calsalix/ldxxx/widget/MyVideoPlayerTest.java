/*
 * Builds a MyVideoPlayer inside a bare Activity and checks that the start icon background comes
 * from a fixed resource. After setUp with an uncached URL, the player keeps that URL as its
 * current source. A tap on the top cover then moves the player into preparing and hides both
 * bottom bars.
 */
package com.calsalix.ldxxx.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calsalix.ldxxx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class MyVideoPlayerTest {

    @After
    public void tearDown() {
        // Releases the players Jzvd tracks, so a player left preparing does not carry into the
        // next test.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void aTapOnTheCoverStartsAnIdlePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVideoPlayer player = new MyVideoPlayer(activity, null);
        activity.setContentView(player);
        // Compared with a raw resource id, so the assertion follows the generated R values.
        assertEquals(2131623972, shadowOf(player.startIcon.getBackground()).getCreatedFromResId());

        player.setUp("http://127.0.0.1:9/clip.mp4", "clip", Jzvd.SCREEN_NORMAL);
        assertEquals("an uncached video plays from its URL", "http://127.0.0.1:9/clip.mp4", player.jzDataSource.getCurrentUrl());

        player.findViewById(R.id.rl_top_cover).performClick();
        // The single tap moves the player from idle to preparing.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // Controls stay hidden while the clip prepares.
        assertEquals(View.GONE, player.bottomLayout.getVisibility());
        assertEquals(View.GONE, player.bottomProgressBar.getVisibility());
    }
}
