package com.calsalix.ldxxx.call

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calsalix.ldxxx.R
import com.calsalix.ldxxx.call.fragment.PermissionFragment
import com.calsalix.ldxxx.call.middle.ModuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The call-show permission screen, opened the way MainActivity opens it before setting a call-show. */
@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest {

    @Test
    fun missingPermissionOpensThePermissionScreen() {
        // the runtime permissions are granted; the overlay and notification access are not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(PermissionFragment.PermissionChecker.checkAllPermissions(caller))

        val opened = shadowOf(caller).nextStartedActivity
        assertEquals(ModuleActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ModuleActivity::class.java, opened).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        val row3 = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("锁屏后显示", row3.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("未开启", row3.findViewById<TextView>(R.id.tv_desc).text)

        // the lock-screen row opens a settings page; coming back asks whether it was turned on
        shadowOf(screen.get()).clearNextStartedActivities()
        row3.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen.get()).nextStartedActivity.action)
        screen.pause().resume()
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("已经开启锁屏显示权限吗?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val updated = list.findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals(View.VISIBLE, updated.findViewById<View>(R.id.iv_status).visibility)
    }
}
