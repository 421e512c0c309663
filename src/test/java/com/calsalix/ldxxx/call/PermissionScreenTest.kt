/*
 * Robolectric tests for the call-show permission screen. PermissionChecker.checkAllPermissions
 * runs from a plain FragmentActivity or the home tab's call-show button, and the ModuleActivity it
 * starts is built from the captured intent. The tests then inspect the screen's RecyclerView of
 * five permission rows. For each row tapped, the test checks the settings intent or PermissionX
 * explanation it raises. It then simulates the user's choice through shadows (granted runtime
 * permissions, app-op modes, the overlay flag, secure settings) and either hands back an activity
 * result or pauses and resumes the screen so the row is read again.
 */
package com.calsalix.ldxxx.call

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.res.Resources
import android.content.DialogInterface
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.ldxxx.AppStart
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.TestSupport
import com.calsalix.ldxxx.call.fragment.PermissionFragment
import com.calsalix.ldxxx.call.middle.ModuleActivity
import com.calsalix.ldxxx.call.service.NotificationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** The call-show permission screen, opened the way MainActivity opens it before setting a call-show. */
@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    /**
     * Runs after every test, including those that never call AppStart.toMain, so each test starts
     * from whatever AppStart.close leaves.
     */
    @After
    fun tearDown() = AppStart.close()

    /** The laid-out row at position of the permission list. */
    private fun row(list: RecyclerView, position: Int): View {
        // Measuring with unspecified specs and laying out at 1080x1920 binds the rows before a
        // view holder is looked up, and the !! turns a missing row into an immediate failure. The
        // layout is redone on every call so that a row rebound after a status change is fetched
        // fresh.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun missingPermissionOpensThePermissionScreen() {
        // the runtime permissions are granted; the overlay and notification access are not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A bare FragmentActivity is enough as the caller, because the test only reads the intent
        // started through its shadow.
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The six runtime permissions are granted but the overlay and notification access are not,
        // so the check reports false. That result goes with the ModuleActivity start asserted
        // next.
        assertFalse(PermissionFragment.PermissionChecker.checkAllPermissions(caller))

        // Pops the intent the checker started, which is reused unchanged so whatever extras it
        // carries reach the screen.
        val opened = shadowOf(caller).nextStartedActivity
        assertEquals(ModuleActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ModuleActivity::class.java, opened).setup()
        // setup has run create through resume, and idling the main looper lets work posted during
        // start-up finish before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        // The tests index these rows as 0 overlay, 1 modifying system settings, 2 notification
        // access and 3 lock-screen display.
        assertEquals(5, list.adapter!!.itemCount)
        // Row 3 is settled by asking the user after the return from settings, as the dialog below
        // shows, rather than by reading a system flag.
        val row3 = row(list, 3)
        assertEquals("锁屏后显示", row3.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("未开启", row3.findViewById<TextView>(R.id.tv_desc).text)

        // the lock-screen row opens a settings page; coming back asks whether it was turned on
        shadowOf(screen.get()).clearNextStartedActivities()
        row3.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen.get()).nextStartedActivity.action)
        // Pausing and resuming stands for coming back from the settings page; the resume is what
        // raises the question.
        screen.pause().resume()
        // Cast to the AppCompat AlertDialog so the framework message view and the positive button
        // can be looked up.
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("已经开启锁屏显示权限吗?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Fetched again because the status change can rebind position 3 to another view, leaving
        // row3 stale.
        val updated = row(list, 3)
        assertEquals(View.VISIBLE, updated.findViewById<View>(R.id.iv_status).visibility)
    }

    /**
     * With the modify-settings app op refused, opening the screen must not ask by itself. Asking
     * comes from the row's tap, and a cancelled return must neither ask again nor start a second
     * page.
     */
    @Test
    fun writeSettingsRowAsksOnItsTapOnlyAndIsReadAgainOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // modifying system settings not allowed (Robolectric's app ops allow everything)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
            Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The result is not asserted here; the call is made only for the intent it starts.
        PermissionFragment.PermissionChecker.checkAllPermissions(caller)
        val screen = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // getShownDialogs keeps every dialog shown so far, so the isShowing filter leaves only
        // explanations still on screen with this message.
        fun asking() = ShadowDialog.getShownDialogs().filter { it.isShowing &&
            it.findViewById<TextView>(com.permissionx.guolindev.R.id.messageText)?.text == "为了您正常的使用来电秀，我们需要向您申请必要权限" }
        // Opening the screen alone raises no modify-settings explanation.
        assertEquals(0, asking().size)

        // the row's tap explains; its confirm opens the system page; back from it without granting, the row is read again
        val list = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.tap(row(list, 1))
        // single fails if the tap raised no explanation or more than one.
        TestSupport.tap(asking().single().findViewById(com.permissionx.guolindev.R.id.positiveBtn))
        // The for-result record carries the intent and request code needed to hand a result back.
        val page = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.intent.action)
        // RESULT_CANCELED with no data while the app op is still MODE_ERRORED, so nothing was
        // granted.
        shadowOf(screen.get()).receiveResult(page.intent, Activity.RESULT_CANCELED, null)
        // Cleared first so that the null check below proves the return started nothing new.
        shadowOf(screen.get()).clearNextStartedActivities()
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // No explanation reappears after the refusal, so the return does not loop back into
        // asking.
        assertEquals(0, asking().size)
        assertEquals(null, shadowOf(screen.get()).nextStartedActivityForResult)
        assertEquals("未开启", row(list, 1).findViewById<TextView>(R.id.tv_desc).text)
    }

    /**
     * Only storage is granted, so the call-show button opens the permission screen. There the four
     * phone permissions are requested and granted, and the overlay and notification rows are
     * granted in turn. The same button then shows the unlock prompt instead.
     */
    @Test
    fun fromTheHomeTabConfirmRequestsThePermissionsAndOnceGrantedCallShowGoesOnToUnlock() {
        val app = RuntimeEnvironment.getApplication()
        // the framework's permission groups, which a device has and Robolectric's package manager lacks (PermissionX's dialog names them)
        for (group in listOf("STORAGE", "CONTACTS", "PHONE", "CALL_LOG")) {
            // Each group's label points at a framework string named from the group, e.g. CALL_LOG
            // gives permgrouplab_calllog and STORAGE gives permgrouplab_storage.
            shadowOf(app.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
                name = "android.permission-group.$group"
                labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group.lowercase().replace("_", ""), "string", "android")
            })
        }
        // no notification listener enabled yet (NotificationManagerCompat keeps the last list it read until the setting changes)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "")
        val main = AppStart.toMain()
        val feed = AppStart.feed(main)
        // Waits until the feed holds at least one item before the call-show button is tapped.
        TestSupport.until { feed.mediaList.size > 0 }
        // Only storage is granted, so the phone-related permissions are left for the screen to
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        TestSupport.tap(main.findViewById(R.id.btn_collect)) // 设为来电秀
        val screen = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // PermissionX's explanation, then its confirm: the system request is made
        val explain = ShadowDialog.getShownDialogs().first {
            it.findViewById<TextView>(com.permissionx.guolindev.R.id.messageText)?.text == "为了您正常的使用来电秀，我们需要向您申请一些必要权限"
        }
        TestSupport.tap(explain.findViewById(com.permissionx.guolindev.R.id.positiveBtn))
        // Records the requestPermissions call PermissionX made after the confirm, including its
        // request code.
        val request = shadowOf(screen.get()).lastRequestedPermission
        assertTrue(request.requestedPermissions.toList().containsAll(listOf(Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS)))
        // Granting in the shadow first and then delivering the same request code, permission order
        // and one PERMISSION_GRANTED per entry mimics the user accepting the system dialog.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // the overlay row: its explanation's confirm opens the system page; granted there, the row reads granted
        val list = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.tap(row(list, 0))
        // The latest dialog is the overlay explanation; its confirm starts the overlay page for a
        // result.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.positiveBtn))
        val overlayPage = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayPage.intent.action)
        // Set before the result is delivered so the screen's check on return sees the grant.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(screen.get()).receiveResult(overlayPage.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, row(list, 0).findViewById<View>(R.id.iv_status).visibility)

        // the notification row: enabled in the system's settings, read again on return
        shadowOf(screen.get()).clearNextStartedActivities()
        // The notification row uses a plain start, not one for a result, so its state is picked up
        // on the later resume.
        TestSupport.tap(row(list, 2))
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(screen.get()).nextStartedActivity.action)
        // A listener counts as enabled when its flattened component name is in this secure
        // setting. It changes here from the empty value set earlier, so a cached list is replaced.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.iv_status).visibility)

        // 设为来电秀 again: the unlock dialog
        screen.pause().stop().destroy()
        TestSupport.tap(main.findViewById(R.id.btn_collect))
        // With every permission granted, the button now goes straight to the unlock prompt,
        // identified by its confirm text.
        assertEquals("看视频解锁", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).text.toString())
    }
}
