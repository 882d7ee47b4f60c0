/*
 * Room DAO for the news record table; every read and insert returns an RxJava Single, so the work
 * runs only when subscribed.
 */
package com.synefen.basiclaw.module.lib_core.database.dao

import com.synefen.basiclaw.module.lib_core.database.TableName
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.synefen.basiclaw.module.lib_core.database.entity.DbNewsRecord

import io.reactivex.Single

@Dao
interface NewsRecordDao {
    @Query("SELECT * FROM ${TableName.NEWS_RECORD}")
    fun getAllNewsRecord(): Single<List<DbNewsRecord>>
    /**
     * With the unique newsId index, REPLACE removes any existing row that has the same newsId and
     * inserts the new one; the emitted row ids follow list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsRecordList(newsRecordList: List<DbNewsRecord>): Single<List<Long>>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsRecord(newsRecord: DbNewsRecord): Single<Long>
}
