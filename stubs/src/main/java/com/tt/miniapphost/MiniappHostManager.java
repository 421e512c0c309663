// Stand-in for the ByteDance mini-app SDK's MiniappHostManager: knows the mini-app host activity in front.
package com.tt.miniapphost;

import android.app.Activity;

public class MiniappHostManager {
    private static final MiniappHostManager INSTANCE = new MiniappHostManager();

    Activity activity;

    public static MiniappHostManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }
}
