/*
 * Captures one completed quiz: the questions asked, the answers given, the correct and wrong
 * counts, the locale and the creation time. Moshi generates its JSON adapter, and fromDb rebuilds
 * it from a database row whose question and answer lists are stored as JSON strings.
 */
package com.synefen.basiclaw.module.quiz.model

import com.synefen.basiclaw.module.lib_core.database.entity.DbQuizResultRecord
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuizResultRecord(
    val questionList: List<Question>,
    val answerList: List<String>,
    val numbersOfCorrect: Int,
    val numbersOfWrong: Int,
    val locale: String,
    val createdAt: String,
) {
    companion object {
        fun fromDb(
            dbQuizResultRecord: DbQuizResultRecord,
            listStringAdapter: JsonAdapter<List<String>>,
            listQuestionAdapter: JsonAdapter<List<Question>>
        ): QuizResultRecord {
            // A list column that decodes to null becomes an empty list, while the counts, locale
            // and timestamp pass through unchanged.
            return QuizResultRecord(
                listQuestionAdapter.fromJson(dbQuizResultRecord.questionList) ?: listOf(),
                listStringAdapter.fromJson(dbQuizResultRecord.answerList) ?: listOf(),
                dbQuizResultRecord.numbersOfCorrect,
                dbQuizResultRecord.numbersOfWrong,
                dbQuizResultRecord.locale,
                dbQuizResultRecord.createdAt
            )
        }
    }

}
