/*
 * Gson-mapped money amount; unlike the other beans here, it is not Parcelable.
 */
package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

data class OpenRedBean(
    @SerializedName("money") val money: Double
)
