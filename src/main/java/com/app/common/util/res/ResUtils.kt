/*
 * Resolves colour and dimension ids against the application context, so callers need no Context.
 * getDimension returns pixels as a float, and getDimensionPixelSize rounds them to an int.
 */
package com.app.common.util.res

import androidx.core.content.ContextCompat
import com.calsalix.ldxxx.MyApplication

/**
 * Reads the app's resources.
 */
class ResUtils {
    companion object {
        @JvmStatic
        fun getColor(id: Int): Int = ContextCompat.getColor(MyApplication.getInstance(), id)

        @JvmStatic
        fun getDimension(id: Int): Float = MyApplication.getInstance().resources.getDimension(id)

        @JvmStatic
        fun getDimensionPixelSize(id: Int): Int = MyApplication.getInstance().resources.getDimensionPixelSize(id)
    }
}
