/*
 * Gson-mapped, Parcelable music entry; hasDownload checks whether the file at the path derived
 * from audioUrl exists. isSelect and isPlay lack SerializedName and are matched by field name.
 */
package com.belranex.answer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.calsalix.ldxxx.utils.PermissionUtils
import kotlinx.android.parcel.Parcelize
import java.io.File

@Parcelize
data class MusicItemBean(
        @SerializedName("id") val id: String,
        @SerializedName("audioUrl") val audioUrl: String,
        @SerializedName("listenCount") val listenCount: String,
        @SerializedName("isLike") var isLike: Boolean,
        @SerializedName("muDesc") val muDesc: String,
        @SerializedName("muImg") val muImg: String,
        @SerializedName("muTitle") val muTitle: String,
        @SerializedName("signer") val signer: String,
        var isSelect: Boolean,
        var isPlay: Boolean
) : Parcelable {
    /**
     * Computed on each read with no backing field, so it is neither serialized nor parcelled.
     */
    val downloadPath: String
        get() = PermissionUtils.getRingPath(audioUrl)


    fun hasDownload(): Boolean {
        return File(downloadPath).exists()
    }
}
