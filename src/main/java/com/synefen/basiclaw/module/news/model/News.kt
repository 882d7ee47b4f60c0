/*
 * Holds one news item with its content in three languages and builds it from two sources. fromApi
 * copies an API response and leaves persistedTime empty and isRead false. fromLocalDb restores a
 * stored record by parsing each language's JSON text through the given Moshi adapter, and keeps
 * the stored time and read flag.
 */
package com.synefen.basiclaw.module.news.model

import com.synefen.basiclaw.module.lib_core.database.entity.DbNewsRecord
import com.synefen.basiclaw.module.lib_core.model.NewsResponse
import com.squareup.moshi.JsonAdapter

data class News(
    val id: String = "",
    val category:String = "",
    val createdAt: String = "",
    val langZh: NewsData = NewsData(),
    val langCn: NewsData = NewsData(),
    val langEn: NewsData = NewsData(),
    val persistedTime: String = "",
    val isRead:Boolean = false
){
    companion object{
        fun fromApi(response: NewsResponse): News{
            return News(
                id = response.id,
                category = response.category,
                createdAt = response.createdAt,
                langZh = NewsData.fromApi(response.langZh),
                langCn = NewsData.fromApi(response.langCn),
                langEn = NewsData.fromApi(response.langEn)
            )
        }

        fun fromLocalDb(
            dbNewsRecord: DbNewsRecord,
            adapter: JsonAdapter<NewsData>,
            timeStamp: String
        ): News{
            return News(
                id = dbNewsRecord.newsId,
                category = dbNewsRecord.category,
                createdAt = dbNewsRecord.createdAt,
                langZh = adapter.fromJson(dbNewsRecord.langZh) ?: NewsData(),
                langCn = adapter.fromJson(dbNewsRecord.langCn) ?: NewsData(),
                langEn = adapter.fromJson(dbNewsRecord.langEn) ?: NewsData(),
                persistedTime = dbNewsRecord.persistedTime,
                isRead = dbNewsRecord.isRead
            )
        }
    }
}
