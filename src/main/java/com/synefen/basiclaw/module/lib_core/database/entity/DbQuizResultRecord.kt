/*
 * Maps a quiz result to a Room table row and back into a Parcel. The question and answer lists are
 * stored as JSON strings made by Moshi adapters, so the table holds only text and integer columns.
 * toDbModel builds a row from the domain record with no id, so Room can assign one on insert.
 * writeToParcel and CREATOR.createFromParcel share one fixed field order, with a flag in front of
 * the nullable id.
 */
package com.synefen.basiclaw.module.lib_core.database.entity

import com.synefen.basiclaw.module.lib_core.database.TableName
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import com.squareup.moshi.JsonAdapter

/**
 * The id column auto-generates, so a row built with a null id gets its key from Room on insert.
 */
@Entity(tableName = TableName.QUIZ_RESULT_RECORD)
data class DbQuizResultRecord(
    @PrimaryKey(autoGenerate = true) var id: Long?,
    @ColumnInfo(name = "question_list") val questionList: String,
    @ColumnInfo(name = "answer_list") val answerList: String,
    @ColumnInfo(name = "numbers_correct") val numbersOfCorrect: Int,
    @ColumnInfo(name = "numbers_wrong") val numbersOfWrong: Int,
    @ColumnInfo(name = "locale") val locale: String,
    @ColumnInfo(name = "created_at") val createdAt: String
) : Parcelable {

    companion object {

        /**
         * The adapters come from the caller, so whatever Moshi setup the caller uses decides the
         * JSON format stored in the two list columns. The counts, locale and createdAt are copied
         * unchanged.
         */
        fun toDbModel(
            quizResultRecord: QuizResultRecord,
            listStringAdapter: JsonAdapter<List<String>>,
            listQuestionAdapter: JsonAdapter<List<Question>>
        ): DbQuizResultRecord {
            // Questions and answers use different adapters, because one is a list of Question
            // objects and the other a list of plain strings.
            val questionListJson = listQuestionAdapter.toJson(quizResultRecord.questionList)
            val answerListJson = listStringAdapter.toJson(quizResultRecord.answerList)
            return DbQuizResultRecord(
                id = null,
                questionList = questionListJson,
                answerList = answerListJson,
                numbersOfCorrect = quizResultRecord.numbersOfCorrect,
                numbersOfWrong = quizResultRecord.numbersOfWrong,
                locale = quizResultRecord.locale,
                createdAt = quizResultRecord.createdAt
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DbQuizResultRecord> = object : Parcelable.Creator<DbQuizResultRecord> {

            override fun createFromParcel(parcel: Parcel): DbQuizResultRecord {
                // Reads the presence flag that writeToParcel writes. A 0 means the id was null and
                // no long follows. Any other value means a long comes next; for example, id 7 is
                // written as 1 then 7.
                val createdId = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }

                // The reads must follow the write order exactly. Each !! throws if a string comes
                // back null.
                return DbQuizResultRecord(
                    id = createdId,
                    questionList = parcel.readString()!!,
                    answerList = parcel.readString()!!,
                    numbersOfCorrect = parcel.readInt(),
                    numbersOfWrong = parcel.readInt(),
                    locale = parcel.readString()!!,
                    createdAt = parcel.readString()!!
                )
            }

            // Creates an empty, null-filled array of the requested size, as Parcelable arrays
            // need.
            override fun newArray(size: Int): Array<DbQuizResultRecord?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no nullable long, so an int flag (0 or 1) records whether an id follows.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id!!)
        }
        // This order must stay in step with the reads in createFromParcel.
        dest.writeString(questionList)
        dest.writeString(answerList)
        dest.writeInt(numbersOfCorrect)
        dest.writeInt(numbersOfWrong)
        dest.writeString(locale)
        dest.writeString(createdAt)
    }

}
