package com.synefen.basiclaw.module.lib_core.database.entity

import com.synefen.basiclaw.module.lib_core.database.TableName
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

import com.synefen.basiclaw.module.lib_core.model.NewsResponse
import com.synefen.basiclaw.module.lib_core.model.NewsResponseData
import com.synefen.basiclaw.module.news.model.News
import com.synefen.basiclaw.module.news.model.NewsData
import com.squareup.moshi.JsonAdapter

@Entity(
    tableName = TableName.NEWS_RECORD,
    indices = [Index(value = ["newsId"], unique = true)]
)
@Parcelize
data class DbNewsRecord(
    @PrimaryKey(autoGenerate = true)
    var id: Long?,
    @ColumnInfo(name = "newsId")
    val newsId: String,
    val category: String,
    val createdAt: String,
    val langCn: String,
    val langEn: String,
    val langZh: String,
    val persistedTime: String,
    val isRead: Boolean
) : Parcelable {
    companion object {
        /**
         * Passing null as id lets Room generate one on insert. A fresh response always gets isRead
         * false, so storing it through the REPLACE inserts resets that flag for an existing
         * newsId.
         */
        fun toDbModel(
            response: NewsResponse,
            adapter: JsonAdapter<NewsResponseData>,
            timeStamp: String
        ) = DbNewsRecord(
            null,
            response.id,
            response.category,
            response.createdAt,
            langCn = adapter.toJson(response.langCn),
            langZh = adapter.toJson(response.langZh),
            langEn = adapter.toJson(response.langEn),
            persistedTime = timeStamp,
            isRead = false
        )
        /**
         * Carries over the News object's own isRead value instead of resetting it.
         */
        fun toDbModel(
            news: News,
            adapter: JsonAdapter<NewsData>,
            timeStamp: String
        ) = DbNewsRecord(
            null,
            news.id,
            news.category,
            news.createdAt,
            langCn = adapter.toJson(news.langCn),
            langZh = adapter.toJson(news.langZh),
            langEn = adapter.toJson(news.langEn),
            persistedTime = timeStamp,
            isRead = news.isRead
        )
    }
}
