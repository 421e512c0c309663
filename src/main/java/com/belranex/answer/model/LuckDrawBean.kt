/*
 * Gson-mapped, Parcelable pair of a decimal money amount and a type string, keyed "money" and
 * "type".
 */
package com.belranex.answer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LuckDrawBean(
        @SerializedName("money") val money: Double,
        @SerializedName("type") val type: String
) : Parcelable
