/*
 * Links app models to the Room tables. Inserts turn network question responses and quiz results
 * into entity rows, with list and nested fields stored as JSON through the Moshi adapters held
 * here, and reads decode rows the same way. Every method returns an RxJava Single or Observable,
 * and this class applies no scheduler, so the subscriber decides the threading.
 */
package com.synefen.basiclaw.module.lib_core.database

import android.content.Context
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionData
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionRecord
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuizResultRecord
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import io.reactivex.Single

class RoomLocalRepository(val context: Context) {
    private val db: LocalRoomDatabase = LocalRoomDatabase.getInstance(context)
    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection,
     * respecting constructor defaults and nullability.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * A parameterised type token is needed because a class literal alone loses the List element
     * type to erasure.
     */
    private val listString = Types.newParameterizedType(
        List::class.java,
        String::class.java
    )
    private val listQuestion = Types.newParameterizedType(
        List::class.java,
        Question::class.java
    )
    private val listQuestionAdapter: JsonAdapter<List<Question>> = moshi.adapter(listQuestion)
    val listStringAdapter: JsonAdapter<List<String>> = moshi.adapter(listString)
    val moshiQuizResultRecordAdapter: JsonAdapter<QuizResultRecord> =
        moshi.adapter(QuizResultRecord::class.java)
    val moshiDbQuestionDataAdapter: JsonAdapter<DbQuestionData> =
        moshi.adapter(DbQuestionData::class.java)

    fun insertQuestionRecordList(
        questionResponseList: List<QuestionResponse>
    ): Single<List<Long>> {
        // Conversion runs eagerly when the method is called, before anyone subscribes; an empty
        // input passes an empty list to the DAO.
        val list = questionResponseList.map {
            DbQuestionRecord.toDbModel(it, listStringAdapter, moshiDbQuestionDataAdapter)
        }
        return db.QuestionRecordDao().insertQuestionRecordList(list)
    }

    fun getQuestionRecordList(): Observable<List<DbQuestionRecord>> {
        return db.QuestionRecordDao().getAllQuestionRecord().toObservable()
    }

    fun getQuestionRecordCount(): Observable<Int> =
        db.QuestionRecordDao().getQuestionRecordCount().toObservable()

    fun insertQuizResultRecord(quizResultRecord: QuizResultRecord): Single<Long> {
        val record = DbQuizResultRecord.toDbModel(
            quizResultRecord = quizResultRecord,
            listStringAdapter = listStringAdapter,
            listQuestionAdapter = listQuestionAdapter
        )
        return db.QuizResultRecordDao().insertQuizResultRecord(record)
    }

    fun getQuizResultRecordList(
        locale: String,
        querySize: Int
    ): Observable<List<QuizResultRecord>> {
        // locale and querySize go straight to the DAO query. Each toList waits for its upstream to
        // complete, so the result is emitted once, after the DAO stream ends.
        return db.QuizResultRecordDao().getQuizResultRecordList(locale, querySize)
            .toObservable()
            .flatMapIterable { it }
            .toList()
            .map {
                // Rows are ordered by ascending id whatever order the DAO returns; ids 7, 3, 5
                // become 3, 5, 7. Lists of zero or one item skip the sort.
                if (it.size > 1) it.sortBy { record -> record.id }
                it
            }
            .toObservable()
            .flatMapIterable { it }
            .map {
                // Decoding happens after sorting, so the output keeps the id order.
                QuizResultRecord.fromDb(
                    dbQuizResultRecord = it,
                    listStringAdapter = listStringAdapter,
                    listQuestionAdapter = listQuestionAdapter
                )
            }
            .toList()
            .toObservable()
    }
}
