package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * The server's verdict on an answer: result is true when it was right.
 */
data class SelectionBean(
    @SerializedName("result") val result: Boolean
)
