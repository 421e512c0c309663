// Tests: a category item opens the full-screen pager, which pages on from the stub until the last page; a page that failed (network lost) is asked for again, in the grid and the pager; resuming the pager does not start its video anew.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.pull;
import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.adapter.CategoryAdapter;
import com.calsalix.ldxxx.fragment.CategoryChildFragment;
import com.calsalix.ldxxx.fragment.CategoryFragment;
import com.calsalix.ldxxx.fragment.MediaFragment;
import com.calsalix.ldxxx.widget.MyVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * Every test here starts from MainActivity and releases its players and app state in tearDown.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailsTest {
    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        AppStart.close();
    }

    /** Runs step while the network is lost (the app points at a closed port), lets its request fail, then brings the stub back. */
    private static void offline(Runnable step) throws Exception {
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/ldx/");
        // The step runs while the property points at the closed port, so the request it makes goes
        // out then.
        step.run();
        // Waiting 500 ms while the looper runs gives the failure callback time to arrive. Then
        // StubBackend.start sets the property back to the stub, which is still running.
        long failed = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > failed);
        StubBackend.start();
    }

    /** The category tab's first grid (简约), its first page loaded. */
    private static CategoryChildFragment grid(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.ll_category));
        CategoryFragment category = (CategoryFragment) main.categoryFragment.pagerAdapter.fragments.get(0);
        CategoryChildFragment grid = (CategoryChildFragment) ((CategoryAdapter) category.viewPagerOfDynamic.getAdapter()).fragmentCache.get(0);
        // More than one child must be laid out, because the tests tap the view holder at position
        // 1.
        until(() -> grid.adapter.getData().size() == 12 && grid.recyclerView.getChildCount() > 1);
        return grid;
    }

    @Test
    public void aGridPageThatFailedIsAskedForAgain() throws Exception {
        CategoryChildFragment grid = grid(AppStart.toMain());
        // Position 12 is past the 12 loaded rows. The grid then reaches 13 with no further scroll,
        // so the failed page is requested again by itself once the stub is back.
        offline(() -> grid.recyclerView.scrollToPosition(12)); // the footer asks for page 2
        until(() -> grid.adapter.getData().size() == 13);
        // a pull that fails leaves an empty grid, no stale rows to tap
        offline(() -> pull(grid.refreshLayout));
        // The pull fails while offline, and the grid ends up with no child views.
        assertEquals(0, grid.recyclerView.getChildCount());
    }

    @Test
    public void categoryItemOpensThePagerWhichPagesOnUntilTheLastPage() throws Exception {
        MainActivity main = AppStart.toMain();
        CategoryChildFragment grid = grid(main);
        tap(grid.recyclerView.findViewHolderForAdapterPosition(1).itemView);

        // The details screen is built from the intent MainActivity recorded for the tap.
        ActivityController<MediaDetailsActivity> details = Robolectric.buildActivity(MediaDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        MediaFragment pager = details.get().mediaFragment;
        assertEquals(1, pager.viewPager2.getCurrentItem());
        // The id of the second item is kept to show that merging page 2 leaves the earlier items
        // where they were.
        String second = pager.mediaList.get(1).getId();

        // 简约 holds 13: the last of the first 12 asks for page 2, which is the last page. Asked
        // for while the network is lost, it is asked for again on the next visit.
        offline(() -> pager.viewPager2.setCurrentItem(11, false));
        // Moving back to 10 and forward to 11 revisits the last item of the first page. That visit
        // asks for page 2 again, this time with the stub reachable.
        pager.viewPager2.setCurrentItem(10, false);
        pager.viewPager2.setCurrentItem(11, false);
        until(() -> pager.mediaList.size() == 13);
        // After page 2 brought the 13th item, the pager marks it as the last page.
        assertTrue(pager.lastPage);
        assertEquals(second, pager.mediaList.get(1).getId());
        pager.viewPager2.setCurrentItem(12, false);
        // The test waits until the 13th page's fragment and its player have been created.
        until(() -> pager.adapter.fragmentCache.get(12) != null && pager.adapter.fragmentCache.get(12).videoPlayer != null);
        assertEquals(2, pager.page); // no page 3 asked for
        assertEquals(13, pager.mediaList.size());

        // The shown video plays; leaving and coming back does not start it anew (a start makes a new player).
        MyVideoPlayer player = pager.adapter.fragmentCache.get(12).videoPlayer;
        assertSame(player, Jzvd.CURRENT_JZVD);
        // The same media interface after pause and resume means the player was not started again.
        JZMediaInterface playing = player.mediaInterface;
        details.pause().resume();
        assertSame(playing, player.mediaInterface);
        details.pause().stop().destroy();
    }
}
