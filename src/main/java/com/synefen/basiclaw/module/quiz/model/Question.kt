/*
 * Holds one quiz question in three language variants, along with its id, timestamps and type. It
 * is built either from an API response or from a local database record. As a Parcelable it can
 * move between Android components: writeToParcel writes three strings, then the three QuestionData
 * blocks in Cn, En, Zh order, then the type, and CREATOR reads them back in exactly that order.
 */
package com.synefen.basiclaw.module.quiz.model

import android.os.Parcel
import android.os.Parcelable
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionData
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionRecord
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import com.squareup.moshi.JsonAdapter

data class Question(
    val id: String,
    val createdAt: String,
    val updatedAt: String,
    val langCn: QuestionData,
    val langEn: QuestionData,
    val langZh: QuestionData,
    val type: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question {
                return Question(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    QuestionData.CREATOR.createFromParcel(parcel),
                    QuestionData.CREATOR.createFromParcel(parcel),
                    QuestionData.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }

        fun fromApi(questionResponse: QuestionResponse): Question {
            return Question(
                questionResponse.id,
                questionResponse.createdAt,
                questionResponse.updatedAt,
                QuestionData.fromApi(questionResponse.langCn),
                QuestionData.fromApi(questionResponse.langEn),
                QuestionData.fromApi(questionResponse.langZh),
                questionResponse.type
            )
        }

        /**
         * Each language column is a JSON string that QuestionData.fromLocalDb decodes with the
         * same two adapters. A column that decodes to null therefore becomes empty text with no
         * wrong answers.
         */
        fun fromLocalDb(
            dbQuestionRecord: DbQuestionRecord,
            listStringAdapter: JsonAdapter<List<String>>,
            dbQuestDataAdapter: JsonAdapter<DbQuestionData>
        ): Question {
            return Question(
                dbQuestionRecord.questionId,
                dbQuestionRecord.createdAt,
                dbQuestionRecord.updatedAt,
                QuestionData.fromLocalDb(dbQuestionRecord.langCn, listStringAdapter, dbQuestDataAdapter),
                QuestionData.fromLocalDb(dbQuestionRecord.langEn, listStringAdapter, dbQuestDataAdapter),
                QuestionData.fromLocalDb(dbQuestionRecord.langZh, listStringAdapter, dbQuestDataAdapter),
                dbQuestionRecord.type
            )
        }
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // Delegates to QuestionData so the nested layout is defined in one place, and
        // QuestionData.CREATOR mirrors it when reading.
        langCn.writeToParcel(parcel, flags)
        langEn.writeToParcel(parcel, flags)
        langZh.writeToParcel(parcel, flags)
        parcel.writeString(type)
    }
}
