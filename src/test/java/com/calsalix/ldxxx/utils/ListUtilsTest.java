/*
 * Checks that ListUtils.isAdFree holds only when the user set on MyApplication has memberStatus
 * "1" and a memberEnd still ahead of now. It also checks that normalizeList keeps every page for
 * anyone else but keeps four of five for such a member.
 */
package com.calsalix.ldxxx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListUtilsTest {

    /**
     * Only the two membership fields are set; every other field keeps UserInfo's default.
     */
    private static UserInfo member(String status, long end) {
        UserInfo user = new UserInfo();
        user.memberStatus = status;
        user.memberEnd = end;
        return user;
    }

    private static ArrayList<MediaDetailsInfo> pages(int... layoutTypes) {
        ArrayList<MediaDetailsInfo> list = new ArrayList<>();
        for (int type : layoutTypes) {
            MediaDetailsInfo info = new MediaDetailsInfo();
            info.layoutType = type;
            list.add(info);
        }
        return list;
    }

    @Test
    public void onlyAMemberWithinTheirTermLosesTheAdPages() {
        // One clock reading, so the past end and the future ends are measured from the same
        // instant.
        long now = System.currentTimeMillis();
        // Before any user is set on MyApplication, no one is ad-free.
        assertFalse(ListUtils.isAdFree());
        MyApplication.setUserInfo(member("1", now - 1000));
        assertFalse("membership ran out", ListUtils.isAdFree());
        // A future end alone is not enough without status "1".
        MyApplication.setUserInfo(member("0", now + 100000));
        assertFalse("not a member", ListUtils.isAdFree());
        // A non-member gets all four pages back.
        assertEquals(4, ListUtils.normalizeList(0, pages(0, 1, 0, 1)).size());

        MyApplication.setUserInfo(member("1", now + 100000));
        assertTrue(ListUtils.isAdFree());
        // Five pages go in and four come out; position 1 still holds a type-1 page and the last
        // kept page is type 0.
        ArrayList<MediaDetailsInfo> kept = ListUtils.normalizeList(2, pages(0, 1, 0, 1, 0));
        assertEquals(4, kept.size());
        assertEquals(1, kept.get(1).getLayoutType());
        assertEquals(0, kept.get(3).getLayoutType());
    }
}
