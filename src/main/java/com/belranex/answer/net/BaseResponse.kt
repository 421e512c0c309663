/*
 * Generic reply envelope holding a message, a status code and a T payload read from "content".
 */
package com.belranex.answer.net

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("message") val msg: String,
    @SerializedName("code") val code: Int,
    @SerializedName("content") val result: T
)
