/*
 * Gson-mapped, Parcelable record of one message text and an icon path that may be null.
 */
package com.belranex.answer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BulletScreenBean(
    @SerializedName("message")val message:String,
    @SerializedName("iconPath")val iconPath:String?
    ): Parcelable
