/*
 * Holds one page of video results from Gson: a last-page flag, a total and an optional item list.
 * It parcels the page by writing each item inline through the item's own writeToParcel and reads
 * each item back through VideoItemBean.CREATOR.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class VideoBean(
    @SerializedName("isLastPage") val isLastPage: Boolean,
    @SerializedName("total") val total: Int,
    @SerializedName("videoList") val videoList: List<VideoItemBean>?
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an Int, 1 or 0, and the reader treats any non-zero value as
        // true.
        parcel.writeInt(if (isLastPage) 1 else 0)
        parcel.writeInt(total)
        // The layout is a null flag, then a count, then the items. A two-item list writes 1, 2 and
        // then two item blocks; a null list writes only 0.
        if (videoList != null) {
            parcel.writeInt(1)
            parcel.writeInt(videoList.size)
            videoList.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VideoBean> {
        override fun createFromParcel(parcel: Parcel): VideoBean {
            return VideoBean(
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    // An empty list was written as 1 and then 0, so it comes back as an empty
                    // ArrayList, not null.
                    val size = parcel.readInt()
                    ArrayList<VideoItemBean>(size).apply {
                        repeat(size) {
                            add(VideoItemBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<VideoBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoBean> = Creator()
    }
}
