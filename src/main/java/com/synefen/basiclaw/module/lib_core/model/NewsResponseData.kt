/*
 * Holds one language's title, body, data and thumbnail for a news item.
 */
package com.synefen.basiclaw.module.lib_core.model

data class NewsResponseData(
    val title: String = "",
    val body: String = "",
    val data: String = "",
    val thumbnail: String = "",
)
