/*
 * Represents one language's version of a question: the prompt, its correct answer and the wrong
 * answers. Instances come from an API response or from a database string holding a JSON object. In
 * that object the wrong answers are themselves a nested JSON array string, which a second adapter
 * decodes. Parcelable support lets Question embed one block per language.
 */
package com.synefen.basiclaw.module.quiz.model

import android.os.Parcel
import android.os.Parcelable
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionData
import com.synefen.basiclaw.module.lib_core.model.QuestionResponseData
import com.squareup.moshi.JsonAdapter

data class QuestionData(
    val correctAnswer: String,
    val question: String,
    val wrongAnswers: List<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionData> = object : Parcelable.Creator<QuestionData> {
            // Order must mirror writeToParcel: correctAnswer, question, then the string list.
            override fun createFromParcel(parcel: Parcel): QuestionData {
                return QuestionData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<QuestionData?> {
                return arrayOfNulls(size)
            }
        }

        fun fromApi(questionResponseData: QuestionResponseData): QuestionData {
            return QuestionData(
                questionResponseData.correctAnswer,
                questionResponseData.question,
                questionResponseData.wrongAnswers
            )
        }

        fun fromLocalDb(
            questionDataString: String,
            listStringAdapter: JsonAdapter<List<String>>,
            dbQuestDataAdapter: JsonAdapter<DbQuestionData>
        ): QuestionData {
            // If the JSON decodes to null, the fields fall back to empty strings and an empty list.
            val dbQuestionData = dbQuestDataAdapter.fromJson(questionDataString)
            // Wrong answers need a second decode because they are stored as a JSON array inside a
            // string field. For example, a field holding ["A","B"] yields a two-element list.
            return QuestionData(
                dbQuestionData?.correctAnswer ?: "",
                dbQuestionData?.question ?: "",
                listStringAdapter.fromJson(dbQuestionData?.wrongAnswersString) ?: listOf()
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(correctAnswer)
        parcel.writeString(question)
        parcel.writeStringList(wrongAnswers)
    }
}
