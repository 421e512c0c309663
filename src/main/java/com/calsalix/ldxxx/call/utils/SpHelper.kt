/*
 * Reads and writes strings in the private "super_call" preferences file. The file is opened lazily
 * on first use, so the application instance must already exist by then.
 */
package com.calsalix.ldxxx.call.utils

import android.content.Context
import android.content.SharedPreferences
import com.calsalix.ldxxx.MyApplication

object SpHelper {
    private val preferences by lazy {
        MyApplication
            .getInstance().getSharedPreferences("super_call", Context.MODE_PRIVATE)
    }

    fun getPrefs(): SharedPreferences = preferences

    @JvmStatic
    fun putString(key: String?, value: String?): Boolean {
        val editor = getPrefs().edit()
        editor.putString(key, value)
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit()
    }

    @JvmStatic
    fun getString(key: String?, defValue: String?): String? {
        return getPrefs().getString(key, defValue)
    }
}
