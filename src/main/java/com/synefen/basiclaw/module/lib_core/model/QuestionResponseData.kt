/*
 * Holds one language's question text, its single correct answer and a list of wrong answers.
 */
package com.synefen.basiclaw.module.lib_core.model

data class QuestionResponseData(
    val correctAnswer: String = "",
    val question: String = "",
    val wrongAnswers: List<String> = listOf()
)
