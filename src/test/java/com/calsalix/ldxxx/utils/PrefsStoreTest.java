/*
 * Checks what PrefsStore and AppUtils2 keep in preferences. Video and audio histories start empty,
 * append in order, skip an item whose id is already listed and ignore null. The VIP expiry shows
 * as a date up to fifty years ahead and as a fixed label beyond that. The random id is made on the
 * first call and then read back unchanged.
 */
package com.calsalix.ldxxx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belranex.answer.model.MusicItemBean;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    /**
     * Robolectric gives each test a fresh application, so the first reads find nothing stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static MediaDetailsInfo media(String id, String title) {
        MediaDetailsInfo info = new MediaDetailsInfo();
        info.id = id;
        info.title = title;
        return info;
    }

    private static MusicItemBean music(String id, String title) {
        // Id comes first, the URL is built from the id, and the title is seventh; the getters
        // asserted below read them back.
        return new MusicItemBean(id, "http://host/" + id + ".mp3", "3", false, "", "", title, "", false, false);
    }

    @Test
    public void historiesAppendOnceInOrderAndSurviveStorage() {
        assertNull(PrefsStore.getVideoHistory(context));
        PrefsStore.addVideoHistory(context, media("1", "first"));
        PrefsStore.addVideoHistory(context, media("2", "second"));
        // Same id as the first entry but a new title.
        PrefsStore.addVideoHistory(context, media("1", "again"));
        PrefsStore.addVideoHistory(context, null);
        ArrayList<MediaDetailsInfo> videos = PrefsStore.getVideoHistory(context);
        // The repeated id 1 and the null added nothing.
        assertEquals(2, videos.size());
        // The first entry for id 1 keeps its title; a later entry with the same id does not
        // replace it.
        assertEquals("first", videos.get(0).getTitle());
        assertEquals("2", videos.get(1).getId());

        assertNull(PrefsStore.getAudioHistory(context));
        PrefsStore.addAudioHistory(context, music("a", "one"));
        PrefsStore.addAudioHistory(context, music("b", "two"));
        // Audio follows the same rule by id: "three" is dropped and "one" is kept.
        PrefsStore.addAudioHistory(context, music("a", "three"));
        ArrayList<MusicItemBean> songs = PrefsStore.getAudioHistory(context);
        assertEquals(2, songs.size());
        assertEquals("one", songs.get(0).getMuTitle());
        // The URL stored with the second song survives the round trip.
        assertEquals("http://host/b.mp3", songs.get(1).getAudioUrl());
    }

    @Test
    public void vipExpiryIsADateUnlessMoreThanFiftyYearsAhead() {
        long day = 24L * 3600 * 1000;
        long inAYear = System.currentTimeMillis() + 365 * day;
        // Within fifty years the expiry is formatted yyyy-MM-dd in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(inAYear)), AppUtils2.formatVipExpiry(inAYear));
        // 1576800000000 ms is 18,250 days, which is fifty 365-day years; one day beyond that gives
        // the lifetime-member label.
        assertEquals("终生会员", AppUtils2.formatVipExpiry(System.currentTimeMillis() + 1576800000000L + day));
        // One day short of the limit is still a date.
        assertTrue(AppUtils2.formatVipExpiry(System.currentTimeMillis() + 1576800000000L - day).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void randomIdIsMadeOnceAndKept() {
        String id = AppUtils2.getOrCreateRandomId(context);
        // Sixteen ASCII letters or digits.
        assertTrue(id.matches("[a-zA-Z0-9]{16}"));
        // A second call returns the stored id instead of making a new one.
        assertEquals(id, AppUtils2.getOrCreateRandomId(context));
        // The id AppUtils2 hands out is the one PrefsStore holds.
        assertEquals(id, PrefsStore.getRandomId(context));
    }
}
