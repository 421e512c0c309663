/*
 * Returns whatever Context is stored in the static appContext field, or null if none is stored.
 */
package com.midevio.appcontext;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;

    // 获取全局上下文
    public static Context getAppContext() {
        return appContext;
    }
}
