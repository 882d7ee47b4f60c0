/*
 * Table name strings; the last two match the tables MIGRATION_1_2 creates.
 */
package com.synefen.basiclaw.module.lib_core.database

object TableName {
    const val QUIZ_RESULT_RECORD = "quiz_result_record"
    const val QUESTION_RECORD = "question_record"
    const val NEWS_RECORD = "news_record"
}
