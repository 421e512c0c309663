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
    fun putString2(key: String?, arg: String?): Boolean {
        val editor = getPrefs().edit()
        editor.putString(key, arg)
        return editor.commit()
    }

    @JvmStatic
    fun getString2(key: String?, defStr: String?): String? {
        return getPrefs().getString(key, defStr)
    }
}
