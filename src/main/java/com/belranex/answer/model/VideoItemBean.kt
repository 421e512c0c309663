/*
 * Describes one video entry that Gson parses from JSON keys and that Android components can pass
 * to each other as a Parcelable. It also finds local file paths for its audio and video URLs
 * through PermissionUtils. writeToParcel and createFromParcel must keep the same field order,
 * because the parcel is read back by position. Download state is checked by whether files exist at
 * those paths.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.calsalix.ldxxx.utils.PermissionUtils
import com.google.gson.annotations.SerializedName
import java.io.File

data class VideoItemBean(
    @SerializedName("id")
    val id: String,
    @SerializedName("ahthorAvatar")
    val avatar: String,
    @SerializedName("audioUrl")
    val audioUrl: String,
    @SerializedName("authorName")
    val authorName: String,
    @SerializedName("movUrl")
    val movUrl: String,
    @SerializedName("isLike")
    var isLike: Boolean?,
    @SerializedName("remark")
    val remark: String,
    @SerializedName("smallUrl")
    val smallUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("visitUrl")
    val visitUrl: String,
    var isPreview : Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(avatar)
        parcel.writeString(audioUrl)
        parcel.writeString(authorName)
        parcel.writeString(movUrl)
        // Nullable flag first, then the value itself
        val like = isLike
        // For example, true is written as 1 then 1, false as 1 then 0, and null as a single 0, so
        // the reader takes one or two ints depending on the flag.
        if (like != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (like) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(remark)
        parcel.writeString(smallUrl)
        parcel.writeString(title)
        parcel.writeString(visitUrl)
        parcel.writeInt(if (isPreview) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recomputed on each access from audioUrl and not stored in the parcel.
     */
    val ringPath: String
        get() = PermissionUtils.getRingPath(audioUrl)

    val videoPath: String
        get() = PermissionUtils.getVideoPath(movUrl)

    /**
     * Checks the file system on every call, so the result can change after the bean is created.
     */
    fun hasDownload(): Boolean {
        return File(ringPath).exists() && File(videoPath).exists()
    }

    fun hasRingDownload(): Boolean {
        return File(ringPath).exists()
    }

    class Creator : Parcelable.Creator<VideoItemBean> {
        override fun createFromParcel(parcel: Parcel): VideoItemBean {
            // Reads in the exact order that writeToParcel writes. Each readString is asserted
            // non-null, so a parcel holding a null string throws here.
            return VideoItemBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<VideoItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItemBean> = Creator()
    }
}
