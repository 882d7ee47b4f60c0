/*
 * Room DAO for stored questions, offering a full read, list or single inserts and a row count,
 * each wrapped in an RxJava Single.
 */
package com.synefen.basiclaw.module.lib_core.database.dao

import com.synefen.basiclaw.module.lib_core.database.TableName
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionRecord

import io.reactivex.Single

@Dao
interface QuestionRecordDao {
    @Query("SELECT * FROM ${TableName.QUESTION_RECORD}")
    fun getAllQuestionRecord(): Single<List<DbQuestionRecord>>
    /**
     * Conflicts on the unique questionId index replace the old row; the emitted ids follow input
     * order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuestionRecordList(questionRecordList: List<DbQuestionRecord>): Single<List<Long>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuestionRecord(questionRecord: DbQuestionRecord): Single<Long>
    /**
     * Emits 0 when the table is empty.
     */
    @Query("SELECT COUNT(*) FROM ${TableName.QUESTION_RECORD}")
    fun getQuestionRecordCount(): Single<Int>
}
