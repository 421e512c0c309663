/*
 * Opens a host activity, ModuleActivity by default, and passes the fragment to show in the
 * "fragmentName" extra. Callers can add more extras through onIntent before launch, and any
 * exception from building or starting the intent is caught and dropped.
 */
package com.calsalix.ldxxx.call.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.calsalix.ldxxx.call.middle.ModuleActivity

/**
 * 模块启动工具类
 */
class ModuleLauncher {

    companion object Navigator {

        /**
         * 启动模块
         */
        fun startModule(
            context: Context,
            fragmentName: String,
            onIntent: ((Intent) -> Unit)?,
            host: Class<*> = ModuleActivity::class.java
        ) {
            try {
                val intent = Intent(context, host)
                intent.putExtra("fragmentName", fragmentName)
                onIntent?.invoke(intent)
                ContextCompat.startActivity(context, intent, null)
            } catch (e: Exception) {
            }
        }
    }

}
