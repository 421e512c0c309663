/*
 * Decides whether the current user sees ads and strips ad entries from paged lists for those who
 * don't; it also marks pages in the shared MyApplication.stateMap.
 */
package com.calsalix.ldxxx.utils;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.bean.UserInfo;

import java.util.ArrayList;

public class ListUtils {

    /**
     * A member whose membership has not run out sees no ads.
     */
    public static boolean isAdFree() {
        UserInfo user = MyApplication.getUserInfo();
        // Membership needs status "1" and an end time still ahead in milliseconds; with no
        // signed-in user, ads are shown.
        return user != null && "1".equals(user.getMemberStatus()) && System.currentTimeMillis() < user.getMemberEnd();
    }

    /**
     * Marks a page (by class name) as having an interstitial on its way.
     */
    public static void putPage(String pageName, boolean showing) {
        MyApplication.stateMap.put(pageName, showing);
    }

    public static void removePage(String pageName) {
        MyApplication.stateMap.remove(pageName);
    }

    /**
     * The list to page through: for a user who sees no ads, the ad pages from start on are
     * dropped; the entries before start stay as they are.
     */
    public static ArrayList<MediaDetailsInfo> normalizeList(int start, ArrayList<MediaDetailsInfo> list) {
        if (list == null || !isAdFree()) {
            return list;
        }
        // Example: start 2 and layout types 1,0,1,0,0 keep the first two entries, then indices 3
        // and 4, four in all; Math.min lets start exceed the size, but start must not be negative.
        ArrayList<MediaDetailsInfo> result = new ArrayList<>(list.subList(0, Math.min(start, list.size())));
        for (int i = start; i < list.size(); i++) {
            if (list.get(i).getLayoutType() == 0) {
                result.add(list.get(i));
            }
        }
        return result;
    }
}
