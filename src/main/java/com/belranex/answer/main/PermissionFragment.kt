/*
 * Shows a five-row checklist of the permissions a call-display feature needs and lets the user
 * grant each one by tapping its row. mData holds the rows, each stored at the index equal to its
 * type, and MyAdapter with ViewHolder renders them and routes taps to requestOverlayPermission,
 * requestWriteSettings, requestNotificationListener or the lock-screen and auto-start system
 * pages. Rows 3 and 4 get no check in this code, so a tap sets mNeedShowDialog, and the next
 * onResume asks the user and stores the answer in MMKV. The companion's hasAllPermissions checks
 * the full set at once, including storage and phone permissions that have no row.
 */
package com.belranex.answer.main

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mmkv.MMKV
import com.belranex.answer.R
import com.belranex.answer.call.phone.service.NotificationService
import com.belranex.answer.middle.base.BaseFragment
import com.calsalix.ldxxx.call.extensions.startActivity
import com.calsalix.ldxxx.call.fragment.PermissionPage
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope


class PermissionFragment : BaseFragment() {



    companion object {
        private const val TAG = "PermissionFragment::"


        /**
         * Returns true when every required permission is granted; otherwise opens this fragment.
         */
        fun hasAllPermissions(context: Context): Boolean {
            // Each check compares against PERMISSION_GRANTED, so a permission that was never
            // requested counts as denied.
            val writeExternalStorage = ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            val readExternalStorage = ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            val callPhone =
                ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            val readCallLog =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            val readContacts =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            // ANSWER_PHONE_CALLS exists only from API 26, so older devices count it as granted; on
            // API 24, for example, answerPhone is true without any check.
            val answerPhone = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ANSWER_PHONE_CALLS
                ) == PackageManager.PERMISSION_GRANTED
            } else true
            // Below API 23 overlays need no grant, so the flag is true there.
            val systemAlertWindow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(context)
            } else true
            // True only if this package is among the enabled notification listeners; onResume uses
            // the same test for row 2.
            val enableDND = NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.packageName)

            Log.d(
                TAG,
                "checkAndGoToPermissionFragment: callPhone: $callPhone, readCallLog: $readCallLog, readContacts: $readContacts, answerPhoneCalls: $answerPhone, systemAlertWindow: $systemAlertWindow, enableStatusChangeListener: $enableDND, writeStorage: $writeExternalStorage, readStorage: $readExternalStorage"
            )

            // All eight checks must pass; a single denial returns false and runs
            // context.startActivity(PermissionFragment()).
            if (callPhone && readCallLog && readContacts && answerPhone && systemAlertWindow && enableDND && readExternalStorage && writeExternalStorage) return true
            else {
                context.startActivity(PermissionFragment())
                return false
            }
        }
    }

    /**
     * Nullable because it is created in initView; the callbacks use ?. so a result that arrives
     * while it is still null only updates mData.
     */
    private var mAdapter: MyAdapter? = null

    /**
     * type picks the action a tap runs and equals the row's index in mData; enabled is changed in
     * place by the callbacks and by onResume.
     */
    class PermissionItem(val title: String, var enabled: Boolean, val type: Int)

    private val mData = ArrayList<PermissionItem>()
    /**
     * 0 means no question is pending; 3 or 4 names the row whose system page was just opened, and
     * onResume reads it and then resets it.
     */
    private var mNeedShowDialog = 0

    override fun getLayoutId(): Int {
        return com.calsalix.ldxxx.R.layout.fragment_permission
    }

    override fun initData() {
        super.initData()
        // Order matters: onResume and the callbacks address rows by index 0 to 4, so inserting or
        // reordering rows breaks those updates.
        mData.add(PermissionItem("展示来电秀", false, 0))
        mData.add(PermissionItem("修改手机铃声", false, 1))
        mData.add(PermissionItem("读取来电通知", false, 2))
        // Rows 3 and 4 start from the user's last answer saved in MMKV, or false on first run;
        // rows 0 to 2 start false and are refreshed in onResume.
        val position3 = MMKV.defaultMMKV().decodeBool("position3", false)
        mData.add(PermissionItem("锁屏后显示", position3, 3))
        val position4 = MMKV.defaultMMKV().decodeBool("position4", false)
        mData.add(PermissionItem("自启动权限", position4, 4))

        // Requests the storage and phone permissions at once; they have no row and their result is
        // ignored.
        checkBasicPermission()
    }

    override fun initView() {
        super.initView()
        mAdapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireActivity())
    }

    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(requireActivity()).inflate(
                com.calsalix.ldxxx.R.layout.layout_permission_item, parent, false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mData[position]
            holder.bind(item, position)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

    }

    private fun checkBasicPermission() {
        val permissionArray = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.ANSWER_PHONE_CALLS
        )
        // PermissionX asks for the whole array in one request; with explainReasonBeforeRequest the
        // SomePermissionRationale dialog appears before the system prompt, and permanently denied
        // permissions go to SettingsGuideRationale.
        val requestBuilder = PermissionX.init(requireActivity()).permissions(*permissionArray)
        requestBuilder.explainReasonBeforeRequest()
        requestBuilder.onExplainRequestReason(SomePermissionRationale)
        requestBuilder.onForwardToSettings(SettingsGuideRationale)
        // EmptyGrantCallback discards the outcome, so a denial here leaves the checklist
        // unchanged, although hasAllPermissions still reports it as false.
        requestBuilder.request(EmptyGrantCallback)
    }


    /**
     * silent = true skips explainReasonBeforeRequest() and the rationale; the callback still updates row 0.
     */
    private fun requestOverlayPermission(silent: Boolean = false) {
        // The result callback sets row 0 to allGranted, so a denial also clears a row that was on.
        val requestBuilder = PermissionX.init(requireActivity()).permissions(
            Manifest.permission.SYSTEM_ALERT_WINDOW
        )
        if (!silent) {
            requestBuilder.explainReasonBeforeRequest()
            requestBuilder.onExplainRequestReason(AllPermissionRationale)
        }
        requestBuilder
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    Log.d(TAG, "requestOverlayPermission: $allGranted , $grantedList, $deniedList")
                    mData[0].enabled = allGranted
                    mAdapter?.notifyItemChanged(0)
                }
            })
    }

    /**
     * Same flow as requestOverlayPermission but for WRITE_SETTINGS; it writes the result into row
     * 1 and uses RequiredPermissionRationale when not silent.
     */
    private fun requestWriteSettings(silent: Boolean = false) {
        val requestBuilder =
            PermissionX.init(requireActivity()).permissions(Manifest.permission.WRITE_SETTINGS)
        if (!silent) {
            requestBuilder.explainReasonBeforeRequest()
            requestBuilder.onExplainRequestReason(RequiredPermissionRationale)
        }
        requestBuilder
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: MutableList<String>,
                    deniedList: MutableList<String>
                ) {
                    Log.d(TAG, "requestWriteSettings: $allGranted , $grantedList, $deniedList")
                    mData[1].enabled = allGranted
                    mAdapter?.notifyItemChanged(1)
                }
            })
    }

    /**
     * Checks the same listener list as hasAllPermissions. If the listener is enabled, it starts
     * NotificationService directly; otherwise it opens the system listener settings. Row 2 is
     * refreshed only when onResume runs on return.
     */
    private fun requestNotificationListener() {
        val enableDND = NotificationManagerCompat.getEnabledListenerPackages(requireActivity())
            .contains(requireActivity().packageName)
        if (enableDND) {
            val service =
                Intent(requireActivity(), NotificationService::class.java)
            requireActivity().startService(service)
        } else {
            startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(com.gallatix.R.id.tv_title)
        private val desc = itemView.findViewById<TextView>(com.calsalix.ldxxx.R.id.tv_desc)
        private val ok = itemView.findViewById<ImageView>(com.calsalix.ldxxx.R.id.iv_ok)

        fun bind(bean: PermissionItem, position: Int) {
            title.text = bean.title
            // When enabled, the status text is hidden and the check icon shown instead, so desc's
            // text is only visible in the off state.
            desc.text = if (bean.enabled) "已开启" else "未开启"
            if (bean.enabled) {
                desc.visibility = View.GONE
                ok.visibility = View.VISIBLE
            } else {
                desc.visibility = View.VISIBLE
                ok.visibility = View.GONE
            }
            // The listener is replaced on every bind and captures that bind's bean, so a recycled
            // holder acts on the row it now shows.
            itemView.setOnClickListener {
                if (bean.type == 0) requestOverlayPermission()
                else if (bean.type == 1) requestWriteSettings()
                else if (bean.type == 2) requestNotificationListener()
                else if (bean.type == 3) {
                    // Opens the system page; onResume asks whether it was enabled
                    PermissionPage.openLockScreenPermission(requireActivity())
                    mNeedShowDialog = 3
                } else {
                    // Any type other than 0 to 3 lands here, so type 4 and any unknown type open
                    // the auto-start page.
                    PermissionPage.openAutoStartPermission(requireActivity())
                    mNeedShowDialog = 4
                }
            }
        }
    }


    /**
     * Runs on first display as well as on return from any system page opened by a row tap.
     */
    override fun onResume() {
        super.onResume()

        // Silent mode skips explainReasonBeforeRequest() and the rationale, so returning to the screen refreshes rows 0
        // and 1 without prompting again.
        requestOverlayPermission(true)
        requestWriteSettings(true)
        // Row 2 is read directly rather than requested, so returning from the listener settings
        // shows the new state.
        mData[2].enabled = NotificationManagerCompat.getEnabledListenerPackages(requireActivity())
            .contains(requireActivity().packageName)
        mAdapter?.notifyItemChanged(2)

        // Example: tapping row 3 sets mNeedShowDialog to 3 and the system page opens. On return,
        // this dialog writes the answer to both the MMKV key position3 and mData[3], so the next
        // initData restores it.
        if (mNeedShowDialog == 3) {
            AlertDialog.Builder(requireActivity()).setTitle("提示")
                .setMessage("已经开启锁屏显示权限吗?")
                .setPositiveButton("已经开启") { di: DialogInterface?, which: Int ->
                    MMKV.defaultMMKV().encode("position3", true)
                    mData[3].enabled = true
                    mAdapter?.notifyItemChanged(3)
                    di?.dismiss()
                }.setNegativeButton("暂未开启") { di: DialogInterface?, which: Int ->
                    MMKV.defaultMMKV().encode("position3", false)
                    mData[3].enabled = false
                    mAdapter?.notifyItemChanged(3)
                    di?.dismiss()
                }.show()
        } else if (mNeedShowDialog == 4) {
            AlertDialog.Builder(requireActivity()).setTitle("提示").setMessage("已经开启自启动权限吗?")
                .setPositiveButton("已经开启") { di: DialogInterface?, which: Int ->
                    MMKV.defaultMMKV().encode("position4", true)
                    mData[4].enabled = true
                    mAdapter?.notifyItemChanged(4)
                    di?.dismiss()
                }.setNegativeButton("暂未开启") { di: DialogInterface?, which: Int ->
                    MMKV.defaultMMKV().encode("position4", false)
                    mData[4].enabled = false
                    mAdapter?.notifyItemChanged(4)
                    di?.dismiss()
                }.show()
        }

        // Reset on every pass, so the question is asked once per tap and not on every later
        // resume.
        mNeedShowDialog = 0
    }

    /**
     * Shows PermissionX's settings dialog for the permanently denied permissions, with a single
     * confirm button.
     */
    object SettingsGuideRationale : ForwardToSettingsCallback {
        override fun onForwardToSettings(scope: ForwardScope, deniedList: MutableList<String>) {
            scope.showForwardToSettingsDialog(deniedList, "您需要去设置当中开启权限", "确定")
        }
    }

    /**
     * Its body is empty, so the basic permission outcome is neither stored nor shown.
     */
    object EmptyGrantCallback : RequestCallback {
        override fun onResult(
            allGranted: Boolean,
            grantedList: MutableList<String>,
            deniedList: MutableList<String>
        ) {
        }

    }

    /**
     * Used only by checkBasicPermission, and its message text differs from the other two
     * rationales.
     */
    object SomePermissionRationale : ExplainReasonCallback {
        override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
            scope.showRequestReasonDialog(
                deniedList, "为了您正常的使用来电秀，我们需要向您申请一些必要权限", "确定"
            )
        }
    }

    /**
     * Used by requestWriteSettings when not silent.
     */
    object RequiredPermissionRationale : ExplainReasonCallback {
        override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
            scope.showRequestReasonDialog(
                deniedList, "为了您正常的使用来电秀，我们需要向您申请必要权限", "确定"
            )
        }
    }

    /**
     * Used by requestOverlayPermission when not silent; its message matches
     * RequiredPermissionRationale's.
     */
    object AllPermissionRationale : ExplainReasonCallback {
        override fun onExplainReason(scope: ExplainScope, deniedList: MutableList<String>) {
            scope.showRequestReasonDialog(deniedList, "为了您正常的使用来电秀，我们需要向您申请必要权限", "确定")
        }
    }
}
