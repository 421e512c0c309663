package com.belranex.answer.model

import com.google.gson.annotations.SerializedName

/**
 * A quiz question: its id (sent back with the answer), the two answers, its video and cover;
 * questionLevel is the correct answers that unlock a withdrawal, correctCount today's correct
 * answers.
 */
data class QuestionBean(
    @SerializedName("id") val id: String?,
    @SerializedName("answerA") val answerA: String?,
    @SerializedName("answerB") val answerB: String?,
    @SerializedName("movUrl") val movUrl: String?,
    @SerializedName("visitUrl") val visitUrl: String?,
    @SerializedName("questionLevel") val questionLevel: String?,
    @SerializedName("correctCount") val correctCount: String?
)
