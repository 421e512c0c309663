// Tests: the ring tab's list: a tap previews a ringtone and a second tap stops it; "set ringtone" reaches the ringtone setter.
package com.calsalix.ldxxx.fragment;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.RingtoneManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.drawad.adUtils.UnlockTest;
import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.activity.SearchMusicActivity;
import com.calsalix.ldxxx.utils.MediaPlayerUtils;
import com.calsalix.ldxxx.utils.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnlockTest.AndroidRingtoneManager.class)
public class RingTabTest {
    /**
     * Set by ringList so a test can still reach the main screen after the list is returned.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // MediaPlayerUtils keeps its player in a static field, so releasing it after each test
        // stops a preview from carrying over.
        MediaPlayerUtils.release();
        AppStart.close();
    }

    /** The ring tab's first list (最热), loaded from the stub. */
    private RecyclerView ringList() throws Exception {
        main = AppStart.toMain();
        tap(main.findViewById(R.id.ll_ring));
        // Page 0's view must already exist, which is why the ring tab is tapped first.
        RecyclerView list = main.ringFragment.pageAdapter.fragments.get(0).getView().findViewById(R.id.recyclerView);
        until(() -> list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Callers ask only for rows already bound; a missing one throws a NullPointerException
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTapPreviewsTheRingtoneAndASecondTapStopsIt() throws Exception {
        RecyclerView list = ringList();
        tap(row(list, 0));
        // Preview starts asynchronously, so the test polls until the static player exists and
        // plays.
        until(() -> MediaPlayerUtils.player != null && MediaPlayerUtils.player.isPlaying());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_playing).getVisibility());

        tap(row(list, 0));
        // The second tap on the same row releases the player and clears the static reference at
        // once.
        assertNull(MediaPlayerUtils.player);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.ll_playing).getVisibility());

        tap(main.findViewById(R.id.tv_search));
        assertEquals(SearchMusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setRingtoneFromTheListReachesTheRingtoneSetter() throws Exception {
        RecyclerView list = ringList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This ll_ring is the row's own set-ringtone button, found inside the row rather than the
        // tab of the same id on main.
        tap(row(list, 0).findViewById(R.id.ll_ring));
        // The tap records the item in the audio history before any unlock, and 301 is the stub's
        // first item here.
        assertEquals("301", PrefsStore.getAudioHistory(main).get(0).getId());

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)); // unlock by the reward video
        until(() -> "设置铃声成功！".equals(ShadowToast.getTextOfLatestToast()));
        String ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE).toString();
        assertTrue(ringtone, ringtone.matches("content://media/\\w+/audio/media/\\d+"));
    }
}
