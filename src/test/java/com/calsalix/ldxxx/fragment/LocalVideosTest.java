// Tests: the local lists, hosted, show the home resources; a video opens the video pager (playing, its cover, set through the unlock prompt), an image the image pager; the short-video feed shows when hosted.
package com.calsalix.ldxxx.fragment;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.activity.ImageDetailsActivity;
import com.calsalix.ldxxx.activity.VideoDetailsActivity;
import com.calsalix.ldxxx.adapter.LocalVideosPageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    @After
    public void tearDown() {
        // Jzvd keeps the playing player in the static CURRENT_JZVD, so releasing after each test
        // keeps one test's player out of the next.
        Jzvd.releaseAllVideos();
        AppStart.close();
    }

    /** A screen holding view, as a host of these parts would. */
    private static FragmentActivity host(View view) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A generated id is needed before the view becomes the content, because the second test
        // adds fragments into it by content.getId().
        view.setId(View.generateViewId());
        host.setContentView(view);
        return host;
    }

    private static void tapItem(LocalVideoChildFragment list, int position) throws Exception {
        // 12 is one full page of the stub's items. The view holder check also waits until the
        // tapped position is bound, since a null holder would fail the tap.
        until(() -> list.adapter.getData().size() >= 12 && list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        tap(list.recyclerView.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void localListsOpenTheVideoAndImagePagers() throws Exception {
        StubBackend.start();
        ViewPager tabs = new ViewPager(RuntimeEnvironment.getApplication());
        FragmentActivity host = host(tabs);
        LocalVideosPageAdapter pages = new LocalVideosPageAdapter(host.getSupportFragmentManager(), new String[]{"视频", "图片"});
        tabs.setAdapter(pages);
        // fragmentCache gets page 0 only once the pager instantiates it, so it is polled rather
        // than read at once.
        until(() -> pages.fragmentCache.get(0) != null);
        LocalVideoChildFragment videos = (LocalVideoChildFragment) pages.fragmentCache.get(0);
        tapItem(videos, 1);
        until(() -> ((ImageView) videos.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.riv_item_static)).getDrawable() != null); // the covers

        Intent opened = shadowOf(host).getNextStartedActivity();
        // The intent the tap started is handed to AppStart.open to get the pager screen.
        VideoDetailsActivity pager = AppStart.open(opened, VideoDetailsActivity.class);
        until(() -> pager.rvPage2.findViewHolderForAdapterPosition(1) != null);
        // The pager holds the tapped item at the same position 1, so it opened at the tapped
        // video.
        VideoDetailsActivity.VideoViewHolder card = (VideoDetailsActivity.VideoViewHolder) pager.rvPage2.findViewHolderForAdapterPosition(1);
        assertSame(card.player, Jzvd.CURRENT_JZVD); // the tapped video plays
        // STATE_PREPARING shows that playback was started on that card.
        assertEquals(Jzvd.STATE_PREPARING, card.player.state);
        until(() -> card.player.posterImageView.getDrawable() != null); // its cover
        // Storage grants and the overlay flag let the set-lock tap pass the permission check and
        // reach the unlock prompt rather than the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        tap(pager.findViewById(R.id.tv_setLock));
        assertEquals("看视频解锁", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getText().toString());

        // Switching to tab 1 makes the pager create the image list.
        tabs.setCurrentItem(1);
        until(() -> pages.fragmentCache.get(1) != null);
        LocalVideoChildFragment images = (LocalVideoChildFragment) pages.fragmentCache.get(1);
        // type 1 is the image list, as opposed to the video list at page 0.
        assertEquals(1, images.type);
        until(() -> images.adapter.getData().size() >= 6); // the static wallpapers
        tap(images.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        Intent image = shadowOf(host).getNextStartedActivity();
        ImageDetailsActivity shown = AppStart.open(image, ImageDetailsActivity.class);
        // The whole list travels in the videos extra, and the pager opens at the tapped position 2
        // showing the same image.
        assertEquals(((List<?>) image.getSerializableExtra("videos")).size(), shown.adapter.getItemCount());
        assertEquals(2, shown.viewPager2.getCurrentItem());
        assertEquals(images.videos.get(2).getImgUrl(), shown.adapter.getItems().get(2).getImgUrl());
    }

    @Test
    public void hostedFragmentsShowTheirContent() throws Exception {
        ViewGroup content = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        FragmentActivity host = host(content);
        VideoFragment feed = new VideoFragment();
        LocalVideoFragment blanks = new LocalVideoFragment();
        // Both fragments go into one container in a single commitNow, so their views exist when it
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(content.getId(), feed).add(content.getId(), blanks).commitNow();
        // fl_container holds exactly one child once the feed has put its content in.
        until(() -> ((ViewGroup) feed.getView().findViewById(R.id.fl_container)).getChildCount() == 1);
        assertTrue(AppStart.texts(feed.getView()).contains("短视频"));
        assertEquals(5, blanks.adapter.getItemCount());
    }
}
