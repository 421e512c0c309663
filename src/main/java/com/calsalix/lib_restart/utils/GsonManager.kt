/*
 * One Gson with default settings, shared by every caller.
 */
package com.calsalix.lib_restart.utils

import com.google.gson.Gson

object GsonManager {
    val instance: Gson = Gson()
}
