/*
 * Carries the user id and the token read from the "authorization" key.
 */
package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

data class WxLoginBean(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("authorization")
    val token: String
)
