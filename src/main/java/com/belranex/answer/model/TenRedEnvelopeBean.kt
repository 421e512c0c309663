package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * Milliseconds until each of the ten red envelopes opens.
 */
data class TenRedEnvelopeBean(
    @SerializedName("oneWaitTime") val oneWaitTime: Long?,
    @SerializedName("twoWaitTime") val twoWaitTime: Long?,
    @SerializedName("threeWaitTime") val threeWaitTime: Long?,
    @SerializedName("fourWaitTime") val fourWaitTime: Long?,
    @SerializedName("fiveWaitTime") val fiveWaitTime: Long?,
    @SerializedName("sixWaitTime") val sixWaitTime: Long?,
    @SerializedName("sevenWaitTime") val sevenWaitTime: Long?,
    @SerializedName("eightWaitTime") val eightWaitTime: Long?,
    @SerializedName("nineWaitTime") val nineWaitTime: Long?,
    @SerializedName("tenWaitTime") val tenWaitTime: Long?
)
