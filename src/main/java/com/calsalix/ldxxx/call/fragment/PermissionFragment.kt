/*
 * Presents a five-row checklist of call-display permissions and walks the user through granting
 * each one. The companion's checkAllPermissions tests eight grants and, when any is missing, opens
 * this fragment and returns false. Rows 0 to 2 show overlay, write-settings and
 * notification-listener state, which is re-read from the system on every onResume. Rows 3 and 4,
 * lock-screen display and auto-start, are instead confirmed by asking the user, and the answer is
 * kept in MMKV. A click records in pendingDialog which settings page was opened, and the next
 * onResume consumes that value.
 */
package com.calsalix.ldxxx.call.fragment

import android.Manifest
import android.content.Context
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

import com.calsalix.ldxxx.R
import com.permissionx.guolindev.PermissionX
import com.calsalix.ldxxx.call.extensions.startActivity
import com.calsalix.ldxxx.call.middle.BaseFragment
import com.calsalix.ldxxx.call.service.NotificationService
import com.tencent.mmkv.MMKV

class PermissionFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    private var adapter: MyAdapter? = null

    /**
     * Rows in display order, where each list index equals the item's position field; the handlers
     * address rows 0 to 4 by these fixed indices, so changing the order of the adds in onInitData
     * would send results to the wrong rows.
     */
    val items = ArrayList<PermissionItem>()
    companion object PermissionChecker {

        /**
         * 检测权限，未全部开启时打开权限页面
         */
        fun checkAllPermissions(context: Context):Boolean{
            val writeExternalStorage =
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val readExternalStorage =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val callPhone =
                ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            val readCallLog = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
            val readContacts =
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            // ANSWER_PHONE_CALLS only exists from API O, so on older devices it counts as granted.
            var answerPhoneCalls = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                answerPhoneCalls =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED
            }
            // canDrawOverlays only exists from API M, so below that the overlay grant is taken as
            // present.
            var systemAlertWindow = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemAlertWindow = Settings.canDrawOverlays(context)
            }
            // Notification access is not a runtime permission; it is detected by this package
            // appearing among the enabled notification listener packages.
            val notificationListenerEnabled =
                NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)
            Log.d(
                "PermissionFragment::",
                "checkAndGoToPermissionFragment: callPhone: $callPhone, readCallLog: $readCallLog, readContacts: $readContacts," +
                        " answerPhoneCalls: $answerPhoneCalls, systemAlertWindow: $systemAlertWindow, enableStatusChangeListener: $notificationListenerEnabled," +
                        " writeStorage: $writeExternalStorage, readStorage: $readExternalStorage"
            )
            // All eight grants must hold; a single missing one leads to opening this fragment and
            // returning false.
            val arePermissionsGranted = callPhone &&
                    readCallLog &&
                    readContacts &&
                    answerPhoneCalls &&
                    systemAlertWindow &&
                    notificationListenerEnabled &&
                    writeExternalStorage &&
                    readExternalStorage

            if (arePermissionsGranted){
                return true
            }
            context.startActivity(PermissionFragment())
            return false
        }
    }

    /**
     * Row whose external settings page was last opened by a click (3 or 4); 0 means none. onResume
     * shows the matching confirmation dialog and then resets it.
     */
    private var pendingDialog: Int = 0

    /**
     * With dontRequest true, no explanation dialog is attached, which is how onResume re-checks
     * the grant; a row click passes false so the reason is shown first.
     */
    private fun requestOverlayPermission(dontRequest:Boolean = false){
        val request = PermissionX.init(requireActivity()).permissions(Manifest.permission.SYSTEM_ALERT_WINDOW)
        if (!dontRequest){
            request.explainReasonBeforeRequest()
            request.onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了您正常的使用来电秀，我们需要向您申请必要权限",
                    "确定",
                    null
                )
            }
        }
        // Whatever the outcome, the result is written into row 0 and only that row is redrawn.
        request.request { allGranted, grantedList, deniedList ->
            // 处理权限请求结果
            Log.d("PermissionFragment::", "request0: $allGranted , $grantedList, $deniedList")
            items[0].setChecked(allGranted)
            adapter?.notifyItemChanged(0)
        }
    }

    /**
     * Same flow as requestOverlayPermission, but for WRITE_SETTINGS, with the result stored in row
     * 1.
     */
    private fun requestWriteSettingsPermission(dontRequest:Boolean = false){
        val request = PermissionX.init(requireActivity()).permissions(Manifest.permission.WRITE_SETTINGS)
        if (!dontRequest){
            request.explainReasonBeforeRequest()
            request.onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了您正常的使用来电秀，我们需要向您申请必要权限",
                    "确定",
                    null
                )
            }
        }
        request.request { allGranted, grantedList, deniedList ->
            // 处理权限请求结果
            Log.d("PermissionFragment::", "request1: $allGranted , $grantedList, $deniedList")
            items[1].setChecked(allGranted)
            adapter?.notifyItemChanged(1)
        }
    }

    /**
     * If notification access is already enabled, NotificationService is started directly;
     * otherwise the system notification listener settings open, and row 2 is refreshed by onResume
     * when the user returns.
     */
    private fun ensureNotificationListener(){
        NotificationManagerCompat.getEnabledListenerPackages(requireActivity()).apply {
            if(contains(requireActivity().packageName)){
                val intent =Intent(requireActivity(),NotificationService::class.java)
                requireActivity().startService(intent)
            }else{
                startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            }
        }
    }
    /**
     * 请求权限
     */
    private fun requestPermissions() {
        // Batch-requests the ordinary runtime permissions. The result callback is empty because
        // none of these has a row in the list; only checkAllPermissions reads them later.
        PermissionX.init(requireActivity())
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了您正常的使用来电秀，我们需要向您申请一些必要权限",
                    "确定",
                    null
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "您需要去设置当中开启权限",
                    "确定",
                    null
                )
            }
            .request { _, _, _ ->
            }
    }

    /**
     * Runs on every return from a settings screen: rows 0 to 2 are re-read from the system before
     * any pending confirmation dialog is handled.
     */
    override fun onResume() {
        super.onResume()
        requestOverlayPermission(true)
        requestWriteSettingsPermission(true)
        items[2].setChecked(
            NotificationManagerCompat.getEnabledListenerPackages(requireActivity()).contains(requireActivity().packageName))
        adapter?.notifyItemChanged(2)
        // Lock-screen display and auto-start state are not read from the system here, so the
        // user's answer is persisted in MMKV under position3 or position4 and read back in
        // onInitData.
        when(pendingDialog){
            3->{
                AlertDialog.Builder(requireActivity())
                    .setTitle("提示")
                    .setMessage("已经开启锁屏显示权限吗?")
                    .setPositiveButton("已经开启") { dialog, _ ->
                        MMKV.defaultMMKV().encode("position3",true)
                        items[3].setChecked(true)
                        adapter?.notifyItemChanged(3)
                        dialog?.dismiss()
                    }
                    .setNegativeButton("暂未开启") { dialog, _ ->
                        MMKV.defaultMMKV().encode("position3",false)
                        items[3].setChecked(false)
                        adapter?.notifyItemChanged(3)
                        dialog?.dismiss()
                    }
                    .show()
            }
            4->{
                AlertDialog.Builder(requireActivity())
                    .setTitle("提示")
                    .setMessage("已经开启自启动权限吗?")
                    .setPositiveButton("已经开启") { dialog, _ ->
                        MMKV.defaultMMKV().encode("position4",true)
                        items[4].setChecked(true)
                        adapter?.notifyItemChanged(4)
                        dialog?.dismiss()
                    }
                    .setNegativeButton("暂未开启") { dialog, _ ->
                        MMKV.defaultMMKV().encode("position4",false)
                        items[4].setChecked(false)
                        adapter?.notifyItemChanged(4)
                        dialog?.dismiss()
                    }
                    .show()
            }
        }
        // Cleared on every resume, so the confirmation dialog appears at most once per settings
        // visit.
        pendingDialog=0
    }

    override val layoutId: Int
        get() = R.layout.fragment_permission

    override fun onInitView() {
        super.onInitView()
        recyclerView = rootView.findViewById(R.id.recyclerView)
        adapter = MyAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun onInitData() {
        super.onInitData()
        // Rows 0 to 2 start unchecked until onResume refreshes them from the system.
        items.add(PermissionItem("展示来电秀", false, 0))
        items.add(PermissionItem("修改手机铃声", false, 1))
        items.add(PermissionItem("读取来电通知", false, 2))
        // Rows 3 and 4 start from the answers stored earlier, defaulting to false on first run.
        items.add(PermissionItem("锁屏后显示",MMKV.defaultMMKV().decodeBool("position3", false), 3))
        items.add(PermissionItem("自启动权限",MMKV.defaultMMKV().decodeBool("position4", false), 4))
        // The runtime permission request starts as soon as the rows exist.
        requestPermissions()
    }

    inner class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The adapter reads the fragment's shared items list, so a row redraws correctly after
            // setChecked only when followed by notifyItemChanged.
            holder.bind(items[position],position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(requireActivity()).inflate(R.layout.permission_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

    /**
     * Mutable row model; position repeats the list index and decides which action a click on the
     * row takes.
     */
    class PermissionItem constructor(private var title:String,private var checked:Boolean, private var position: Int){
        fun getTitle():String{
            return title
        }
        fun getChecked():Boolean{
            return checked
        }

        fun setChecked(newChecked :Boolean){
            checked =newChecked
        }
        fun getPosition():Int{
            return position
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val descView: TextView = itemView.findViewById(R.id.tv_desc)
        private val statusIcon: ImageView = itemView.findViewById(R.id.iv_status)

        /**
         * Dispatches on the row's position: 0 and 1 request with an explanation first, and 2
         * handles notification access. 3 opens the lock-screen page, and any other position falls
         * through to the auto-start page. For rows 3 and 4, pendingDialog is set so that onResume
         * asks the user to confirm.
         */
        private fun onItemClick(
            bean: PermissionItem,
            fragment: PermissionFragment,
            view: View
        ) {
            if (bean.getPosition() == 0){
                fragment.requestOverlayPermission(false)
                return
            }
            if (bean.getPosition() == 1){
                fragment.requestWriteSettingsPermission(false)
                return
            }
            if (bean.getPosition() == 2) {
                ensureNotificationListener()
                return
            }
            if (bean.getPosition() == 3) {
                PermissionPage.openLockScreenPermission(requireActivity())
                pendingDialog = 3
                return
            }
            PermissionPage.openAutoStartPermission(requireActivity())
            pendingDialog = 4
        }

        fun bind(bean :PermissionItem,position: Int){
            titleView.text = bean.getTitle()
            // The description text is set even when it is hidden, because a checked row shows the
            // status icon in its place.
            descView.text = if (bean.getChecked()) "已开启" else "未开启"
            if (bean.getChecked()) {
                descView.visibility = View.GONE
                statusIcon.visibility = View.VISIBLE
            } else {
                descView.visibility = View.VISIBLE
                statusIcon.visibility = View.GONE
            }
            // The listener is replaced on every bind, so a recycled holder acts on the bean it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick(bean,this@PermissionFragment,it)
            }
        }
    }


}
