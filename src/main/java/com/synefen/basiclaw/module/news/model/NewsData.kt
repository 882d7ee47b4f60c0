/*
 * Holds the title, body, data and thumbnail text of a news item in one language. fromApi copies
 * these four fields one to one from a response, and each field defaults to an empty string.
 */
package com.synefen.basiclaw.module.news.model

import com.synefen.basiclaw.module.lib_core.model.NewsResponseData

data class NewsData(
    val title: String = "",
    val body: String = "",
    val data: String = "",
    val thumbnail: String = ""
){
    companion object{
        fun fromApi(responseData: NewsResponseData): NewsData{
            return NewsData(
                title = responseData.title,
                body = responseData.body,
                data = responseData.data,
                thumbnail = responseData.thumbnail
            )
        }
    }
}
