/*
 * Defines the Room database of question, quiz-result and news records at schema version 2, reached
 * through one lazily built instance. getInstance builds it once under DB_NAME with MIGRATION_1_2
 * registered, so a version-1 file is upgraded in place on open instead of being rejected. Each DAO
 * accessor hands out Room's generated implementation. With exportSchema off, no schema file is
 * written at build time.
 */
package com.synefen.basiclaw.module.lib_core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.synefen.basiclaw.module.lib_core.database.dao.NewsRecordDao
import com.synefen.basiclaw.module.lib_core.database.dao.QuestionRecordDao
import com.synefen.basiclaw.module.lib_core.database.dao.QuizResultRecordDao
import com.synefen.basiclaw.module.lib_core.database.entity.DbNewsRecord
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuestionRecord
import com.synefen.basiclaw.module.lib_core.database.entity.DbQuizResultRecord
import timber.log.Timber

@Database(
    entities = [
        DbQuestionRecord::class,
        DbQuizResultRecord::class,
        DbNewsRecord::class
    ],
    version = 2,
    exportSchema = false
)
abstract class LocalRoomDatabase: RoomDatabase() {
    abstract fun QuestionRecordDao(): QuestionRecordDao
    abstract fun QuizResultRecordDao(): QuizResultRecordDao
    abstract fun NewsRecordDao(): NewsRecordDao

    companion object {

        private const val DB_NAME = "basic_law_localdb"
        private var sInstance: LocalRoomDatabase? = null

        /**
         * Leaves quiz_result_record untouched, so that table is expected to already exist at
         * version 1. Column names, types, nullability and the unique indices must match the
         * entities, or Room's schema check fails after migrating.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // Runs once when Room opens a version-1 file. Both tables and indices use IF NOT
            // EXISTS, so tables already present are left as they are. Room then checks the result
            // against the entities.
            override fun migrate(database: SupportSQLiteDatabase) {
                Timber.d("[DEBUG] room local db migrate!!!!!!!!!")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `question_record` (`id` INTEGER, " +
                            "`questionId` TEXT NOT NULL, " +
                            "`createdAt` TEXT NOT NULL, " +
                            "`updatedAt` TEXT NOT NULL, " +
                            "`langCn` TEXT NOT NULL, " +
                            "`langEn` TEXT NOT NULL, " +
                            "`langZh` TEXT NOT NULL, " +
                            "`type` TEXT NOT NULL, " +
                            "PRIMARY KEY (`id`))"
                )
                // The index name follows Room's index_<table>_<column> pattern, which its schema
                // check compares against the entity's declared unique index.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_question_record_questionId` ON `question_record` (`questionId`)")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `news_record` (`id` INTEGER, " +
                            "`newsId` TEXT NOT NULL, " +
                            "`category` TEXT NOT NULL, " +
                            "`createdAt` TEXT NOT NULL, " +
                            "`langCn` TEXT NOT NULL, " +
                            "`langEn` TEXT NOT NULL, " +
                            "`langZh` TEXT NOT NULL, " +
                            "`persistedTime` TEXT NOT NULL, " +
                            "`isRead` INTEGER NOT NULL DEFAULT 0, " +
                            "PRIMARY KEY (`id`))"
                )
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_news_record_newsId` ON `news_record` (`newsId`)")
            }
        }

        fun getInstance(context: Context): LocalRoomDatabase {
            // Only the first call builds the database; later calls return the cached instance and
            // ignore their context argument.
            if (sInstance == null) {
                sInstance = Room.databaseBuilder(
                    context,
                    LocalRoomDatabase::class.java, DB_NAME
                ).addMigrations(
                    // FOR INCREMENTAL LOCAL DB
                    MIGRATION_1_2
                ).build()
            }
            // Cannot fail here, because sInstance was assigned just above whenever it was null.
            return sInstance as LocalRoomDatabase
        }
    }

}
