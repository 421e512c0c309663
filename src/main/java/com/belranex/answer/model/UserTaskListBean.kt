package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * The user's tasks not yet claimed.
 */
data class UserTaskListBean(
    @SerializedName("userTaskList") val userTaskList: ArrayList<UserTask>?
)
