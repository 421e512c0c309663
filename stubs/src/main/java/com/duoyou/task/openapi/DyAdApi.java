// Stand-in for the Duoyou task wall's DyAdApi: keeps its app id; the wall itself is the vendor's web page, not here.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();
    private String appId;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    /** Would open the wall for this user; there is none to open here. */
    public void jumpAdList(Context context, String userId, int advertType) {
        Log.i("DyAdApi", "task wall for user " + userId + " (app " + appId + ", type " + advertType + ")");
    }
}
