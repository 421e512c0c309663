/*
 * Gson-mapped, Parcelable holder for a single string flag read from the "flag" key.
 */
package com.belranex.answer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CenterControlBean(
    @SerializedName("flag")val flag:String
) : Parcelable
