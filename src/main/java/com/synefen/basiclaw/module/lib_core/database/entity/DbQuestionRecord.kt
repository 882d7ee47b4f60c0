package com.synefen.basiclaw.module.lib_core.database.entity

import com.synefen.basiclaw.module.lib_core.database.TableName
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import com.squareup.moshi.JsonAdapter

@Entity(
    tableName = TableName.QUESTION_RECORD,
    indices = [Index(value = ["questionId"], unique = true)]
)
@Parcelize
data class DbQuestionRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    @ColumnInfo(name = "questionId")
    val questionId: String,
    val createdAt: String,
    val updatedAt: String,
    val langCn: String,
    val langEn: String,
    val langZh: String,
    val type: String
) : Parcelable {

    companion object {
        /**
         * Needs both adapters: the list adapter encodes the wrong answers first, then the
         * question-data adapter encodes the wrapper, so reading a column back takes the two
         * decodes in reverse order.
         */
        fun toDbModel(
            questionResponse: QuestionResponse,
            listStringAdapter: JsonAdapter<List<String>>,
            questionDataJsonAdapter: JsonAdapter<DbQuestionData>
        ): DbQuestionRecord {
            // Arguments are positional: null lets Room generate the id, and the three JSON strings
            // go to langCn, langEn and langZh in that order.
            return DbQuestionRecord(
                null,
                questionResponse.id,
                questionResponse.createdAt,
                questionResponse.updatedAt,
                questionDataJsonAdapter.toJson(
                    DbQuestionData.toDbModel(
                        questionResponse.langCn,
                        listStringAdapter
                    )
                ),
                questionDataJsonAdapter.toJson(
                    DbQuestionData.toDbModel(
                        questionResponse.langEn,
                        listStringAdapter
                    )
                ),
                questionDataJsonAdapter.toJson(
                    DbQuestionData.toDbModel(
                        questionResponse.langZh,
                        listStringAdapter
                    )
                ),
                questionResponse.type
            )
        }
    }
}
