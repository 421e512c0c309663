package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * A quiz question: questionLevel is the correct answers that unlock a withdrawal, correctCount
 * today's correct answers.
 */
data class QuestionBean(
    @SerializedName("questionLevel") val questionLevel: String?,
    @SerializedName("correctCount") val correctCount: String?
)
