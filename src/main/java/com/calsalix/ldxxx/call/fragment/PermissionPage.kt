/*
 * Opens vendor settings screens for lock-screen display and auto-start.
 */
package com.calsalix.ldxxx.call.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开厂商的"锁屏显示"和"自启动"设置页；本机没有该页时打开应用详情页
 */
object PermissionPage {

    /**
     * Builds an action intent that carries this app's package name in the extra_pkgname extra.
     */
    fun openLockScreenPermission(activity: Activity) {
        open(activity, Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.packageName))
    }

    /**
     * An explicit component intent; on devices without that package it does not resolve, and open
     * falls back.
     */
    fun openAutoStartPermission(activity: Activity) {
        open(activity, Intent().setComponent(ComponentName("com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity")))
    }

    /**
     * Checking resolveActivity first means startActivity never targets a missing screen. The
     * fallback opens this app's details page through a package: URI.
     */
    private fun open(activity: Activity, intent: Intent) {
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)))
        }
    }
}
