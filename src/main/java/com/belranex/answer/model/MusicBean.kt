/*
 * Gson-mapped, Parcelable page of music items; isLastPage marks the final page, and musicList may
 * be null when the key is absent.
 */
package com.belranex.answer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MusicBean(
        @SerializedName("isLastPage") val isLastPage: Boolean,
        @SerializedName("musicList") val musicList: List<MusicItemBean>?
) : Parcelable
