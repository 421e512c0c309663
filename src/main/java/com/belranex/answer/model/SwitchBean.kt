package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * The server's switches (system/getSwitch): "1"/"0" flags, an ad flag is on at "0".
 */
data class SwitchBean(
    @SerializedName("countDownSecond") val countDownSecond: Int?,
    @SerializedName("forceLogin") val forceLogin: String?,
    @SerializedName("pickMoney") val pickMoney: String?,
    @SerializedName("redForceSeeAd") val redForceSeeAd: String?,
    @SerializedName("answerCountDown") val answerCountDown: String?,
    @SerializedName("limitPayDays") val limitPayDays: Int?,
    @SerializedName("openScreenAd") val openScreenAd: String?,
    @SerializedName("videoAd") val videoAd: String?,
    @SerializedName("insertScreenAd") val insertScreenAd: String?,
    @SerializedName("value") val value: String?
)
