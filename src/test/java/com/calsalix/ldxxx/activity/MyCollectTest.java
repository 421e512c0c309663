// Tests: ringtone search lists the matches and the one set shows in the set history (whose empty refresh holds); my collections list what was liked and open it in the pager.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.pull;
import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.StubBackend;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.fragment.MyCollectRingFragment;
import com.calsalix.ldxxx.fragment.MyCollectWallpaperFragment;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.SecondaryClient;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
    /**
     * The Robolectric application, used as the context for intents that are opened without a
     * calling activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * MediaPlayerUtils and AppStart hold state across activities, so both are reset after every
     * test to keep one test's playback and opened screens out of the next.
     */
    @After
    public void tearDown() {
        MediaPlayerUtils.release();
        AppStart.close();
    }

    /** MyCollectActivity as the Mine rows start it. */
    private MyCollectActivity openCollect(int index, boolean fromHistory) {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MyCollectActivity.start(mine, index, fromHistory);
        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        return AppStart.open(intent, MyCollectActivity.class);
    }

    /**
     * This needs a laid-out view holder at that position and throws a NullPointerException
     * otherwise, which is why the tests wait on child counts before reading titles.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void searchListsTheMatchesAndTheRingtoneSetShowsInTheSetHistory() throws Exception {
        StubBackend.start();
        // With fromHistory true the page is titled as the set history, and the check follows.
        MyCollectActivity history = openCollect(0, true);
        assertEquals("设置历史", history.tv_title.getText().toString());
        // Page 1 of the pager holds the ringtones.
        MyCollectRingFragment rings = (MyCollectRingFragment) history.pagerAdapter.fragments.get(1);
        pull(rings.refreshLayout); // nothing set yet
        assertEquals(0, rings.adapter.getData().size());

        SearchMusicActivity search = AppStart.open(new Intent(app, SearchMusicActivity.class), SearchMusicActivity.class);
        search.et_search.setText("陈阳");
        // Typing and then clearing at once means a reply for the first query arrives after the box
        // is empty.
        search.et_search.setText(""); // cleared before the reply came: the reply is dropped
        // A full second of wall-clock time passes before the empty check, so a late reply would
        // already have filled the list if it were not dropped.
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        assertEquals(0, search.adapter.getData().size());
        search.et_search.setText("陈阳");
        // Both the data size and the child count must reach 2, since title() reads laid-out rows.
        until(() -> search.adapter.getData().size() == 2 && search.recyclerView.getChildCount() == 2);
        assertEquals("夏日海风", title(search.recyclerView, 0));
        assertEquals("热歌一号", title(search.recyclerView, 1));
        // This taps the second match's ringtone area, which sets that ringtone. It is the single
        // row the history shows afterwards.
        tap(search.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_ring));

        history.viewPager.setCurrentItem(1);
        // A second pull is needed because the earlier one ran before anything was set.
        pull(rings.refreshLayout);
        until(() -> rings.recyclerView.getChildCount() == 1);
        assertEquals("热歌一号", title(rings.recyclerView, 0));
    }

    @Test
    public void collectionsListWhatWasLikedAndOpenItInThePager() throws Exception {
        StubBackend.start();
        // The token returned by the device login is sent as the userId of each like.
        String token = TestSupport.deviceLogin();
        // Each pair is {videoId, resourcesType}. The two type-0 likes come back as the two
        // wallpaper rows, and the type-2 like as the single ringtone row.
        for (String[] liked : new String[][]{{"101", "0"}, {"102", "0"}, {"302", "2"}}) {
            HashMap<String, Object> like = new HashMap<>();
            // Type 0 is a like, as operationList in MyUploadTest reads it. The key is spelled as
            // the server receives it.
            like.put("opeartionType", 0);
            like.put("resourcesType", Integer.parseInt(liked[1]));
            like.put("userId", token);
            like.put("videoId", liked[0]);
            // execute() runs synchronously, so all three likes exist before the activity opens.
            // The reply is not read, and its body is closed to release the connection.
            SecondaryClient.getApi().addOperation(NetRequests.buildRequestBody(like)).execute().body().close();
        }

        MyCollectActivity collect = openCollect(1, false); // the liked ringtones' row
        assertEquals(1, collect.viewPager.getCurrentItem());
        MyCollectRingFragment rings = (MyCollectRingFragment) collect.pagerAdapter.fragments.get(1);
        // The ringtone page loads on opening without a pull, because index 1 made it the current
        // page.
        until(() -> rings.recyclerView.getChildCount() == 1);
        assertEquals("夏日海风", title(rings.recyclerView, 0));

        collect.viewPager.setCurrentItem(0);
        MyCollectWallpaperFragment wallpapers = (MyCollectWallpaperFragment) collect.pagerAdapter.fragments.get(0);
        assertSame(wallpapers, collect.pagerAdapter.getItem(0)); // the page stays the wallpapers'
        until(() -> wallpapers.recyclerView.getChildCount() == 2);
        // Newest first puts 102 at position 0 and 101 at position 1, so this opens 101.
        tap(wallpapers.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        Intent details = shadowOf(collect).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(-1, details.getIntExtra("page", 0)); // a collection does not page on
        List<MediaDetailsInfo> list = (ArrayList<MediaDetailsInfo>) details.getSerializableExtra("list");
        // The position extra indexes into the list extra: list[1] has id 101.
        assertEquals("101", list.get(details.getIntExtra("position", -1)).getId()); // newest liked first
        // list[0] is 102, which was liked, so it arrives flagged as liked.
        assertTrue(list.get(0).isLike());
    }
}
