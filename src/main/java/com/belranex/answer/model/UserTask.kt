/*
 * Carries one task entry, read from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and Creator move the five fields in the same fixed order.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserTask(
    @SerializedName("taskCount") val taskCount: Int,
    @SerializedName("taskDesc") val taskDesc: String,
    @SerializedName("taskMoney") val taskMoney: Double,
    @SerializedName("taskNo") val taskNo: Int,
    @SerializedName("totalCorrect") val totalCorrect: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(taskCount)
        parcel.writeString(taskDesc)
        parcel.writeDouble(taskMoney)
        parcel.writeInt(taskNo)
        parcel.writeInt(totalCorrect)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserTask> {
        /**
         * Reads fields back in write order; taskDesc is read with !!, so it must have been written
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): UserTask {
            return UserTask(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserTask?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserTask> = Creator()
    }
}
