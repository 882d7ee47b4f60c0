/*
 * Plain value type, not a table, holding one language's question text; it is serialized to JSON
 * and stored inside a DbQuestionRecord language column.
 */
package com.synefen.basiclaw.module.lib_core.database.entity

import com.synefen.basiclaw.module.lib_core.model.QuestionResponseData
import com.squareup.moshi.JsonAdapter

data class DbQuestionData(
    val correctAnswer: String,
    val question: String,
    val wrongAnswersString: String
) {
    companion object {
        /**
         * The wrong-answer list is encoded to a JSON string, so every field of the object is a
         * string.
         */
        fun toDbModel(
            questionResponseData: QuestionResponseData,
            listStringAdapter: JsonAdapter<List<String>>
        ): DbQuestionData {
            return DbQuestionData(
                questionResponseData.correctAnswer,
                questionResponseData.question,
                listStringAdapter.toJson(questionResponseData.wrongAnswers)
            )
        }
    }
}
