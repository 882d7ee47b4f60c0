/*
 * Room DAO that stores quiz results and reads back the latest ones for one locale.
 */
package com.synefen.basiclaw.module.lib_core.database.dao

import com.synefen.basiclaw.module.lib_core.database.TableName
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuizResultRecord

import io.reactivex.Single

@Dao
interface QuizResultRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuizResultRecord(quizResultRecord: DbQuizResultRecord): Single<Long>
    /**
     * Highest ids come first: with ids 1 to 8 stored for a locale and querySize 3, it emits rows
     * 8, 7 and 6, and rows for other locales are ignored.
     */
    @Query("""
        SELECT * FROM ${TableName.QUIZ_RESULT_RECORD} 
        WHERE locale = :locale 
        ORDER BY id DESC 
        LIMIT :querySize
    """)
    fun getQuizResultRecordList(locale: String, querySize: Int): Single<List<DbQuizResultRecord>>
}
