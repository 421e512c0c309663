/*
 * Holds a user's account and quiz-progress record, mapped from JSON by Gson through each
 * @SerializedName key, and passed between Android components as a Parcelable. writeToParcel and
 * the nested Creator work as a pair. The creator reads fields back in exactly the order they were
 * written, so adding, removing or reordering a field means changing both together. getFloorMoney
 * derives a money threshold from currentMoney, and the companion supplies the CREATOR lookup plus
 * a placeholder instance.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserBean(
    @SerializedName("canOutMoneyRestTime") val canOutMoneyRestTime: Long,
    @SerializedName("continueTime") val continueTime: Long,
    @SerializedName("currentMoney") val currentMoney: Double,
    @SerializedName("currentQuestionId") val currentQuestionId: Int,
    @SerializedName("iconPath") val iconPath: String,
    @SerializedName("level") val level: String?,
    @SerializedName("luckDrawRestTime") val luckDrawRestTime: Long?,
    @SerializedName("openId") val openId: String,
    @SerializedName("showCanOutMoney") val showCanOutMoney: String,
    @SerializedName("showLuckDraw") val showLuckDraw: String,
    @SerializedName("todayCorrectCount") val todayCorrectCount: Int,
    @SerializedName("totalCorrectCount") val totalCorrectCount: Int,
    @SerializedName("userId") val userId: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("nikeName") val nikeName: String?,
    @SerializedName("canOutMoney") val canOutMoney: Double,
    @SerializedName("questionLevel") val questionLevel: Int,
    @SerializedName("continueLoginTimes") val continueLoginTimes: Int,
    @SerializedName("payStatus") val payStatus: String?,
    @SerializedName("approveStatus") val approveStatus: String?,
    @SerializedName("guestStatus") val guestStatus: String?,
    @SerializedName("wxLoginStatus") val wxLoginStatus: String?
) : Parcelable {

    /** Next withdrawal threshold above the current money, or 0 when all are reached. */
    fun getFloorMoney(): Double {
        try {
            // The checks run in ascending order, so the first threshold strictly above
            // currentMoney wins: 450.0 fails the 300 test and returns 500.0, and exactly 300.0
            // also returns 500.0.
            if (this.currentMoney < 300) {
                return 300.0
            }
            if (this.currentMoney < 500) {
                return 500.0
            }
            if (this.currentMoney < 1000) {
                return 1000.0
            }
            if (this.currentMoney < 2000) {
                return 2000.0
            }
        } catch (e: Exception) {

        }
        // Reached for any currentMoney of 2000 or more; for example, 2500.0 gives 0.0.
        return 0.0
    }

    /**
     * The parcel carries no field names, so the position of each write is the only thing Creator
     * has to match fields by.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(canOutMoneyRestTime)
        parcel.writeLong(continueTime)
        parcel.writeDouble(currentMoney)
        parcel.writeInt(currentQuestionId)
        parcel.writeString(iconPath)
        parcel.writeString(level)
        // The nullable Long needs a presence flag before it: 1 followed by the value, or just 0.
        // createFromParcel checks this flag to choose null.
        if (luckDrawRestTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(luckDrawRestTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(openId)
        parcel.writeString(showCanOutMoney)
        parcel.writeString(showLuckDraw)
        parcel.writeInt(todayCorrectCount)
        parcel.writeInt(totalCorrectCount)
        parcel.writeString(userId)
        parcel.writeString(uuid)
        parcel.writeString(nikeName)
        parcel.writeDouble(canOutMoney)
        parcel.writeInt(questionLevel)
        parcel.writeInt(continueLoginTimes)
        parcel.writeString(payStatus)
        parcel.writeString(approveStatus)
        parcel.writeString(guestStatus)
        parcel.writeString(wxLoginStatus)
    }

    /**
     * Zero because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserBean> {
        /**
         * Fields that are non-null in the constructor are read with !!, so each must have been
         * written non-null or the read throws.
         */
        override fun createFromParcel(parcel: Parcel): UserBean {
            return UserBean(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserBean> = Creator()

        /**
         * A mutable placeholder with zero or empty values, except questionLevel 1 and payStatus
         * and approveStatus "0". luckDrawRestTime is 0 rather than null, so parceling it writes
         * the flag 1 and then the value.
         */
        var zero = UserBean(
            0,
            0,
            0.0,
            0,
            "",
            "",
            0,
            "",
            "",
            "",
            0,
            0,
            "",
            "",
            "",
            0.0,
            1,
            0,
            "0",
            "0",
            "",
            ""
        )
    }
}
