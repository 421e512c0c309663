/*
 * Formats phone numbers and call durations for display.
 */
package com.calsalix.ldxxx.call.utils

import android.text.TextUtils

object StringFormatter {

    /**
     * 电话号码格式化
     *
     * @param phoneNum 电话号码
     * @return 格式化后的电话号码(xxx-xxxx-xxxx)
     */
    fun formatPhoneNumber(phoneNum: String): String? {
        // Only input of exactly 11 characters is split 3-4-4, so "12345678901" becomes
        // "123-4567-8901"; anything else comes back unchanged.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length != 11) {
            return phoneNum
        }
        val prefix = phoneNum.substring(0, 3)
        val middle = phoneNum.substring(3, 7)
        val suffix = phoneNum.substring(7)
        return "$prefix-$middle-$suffix"
    }


    /**
     * 通话时长格式化
     *
     * @param durationSec 总时长(秒)
     * @return 格式化后的时间(00:00)
     */
    fun formatDuration(durationSec: Int): String? {
        val minute = durationSec / 60
        val second = durationSec % 60
        // Minutes are not capped at 59, so 3725 seconds gives 62 minutes and 5 seconds, shown as
        // "62:05".
        val minuteStr = if (minute < 10) "0$minute" else minute
        val secondStr = if (second < 10) "0$second" else second
        return "$minuteStr:$secondStr"
    }
}
