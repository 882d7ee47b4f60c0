/*
 * Maps a Firestore news document to a category, a creation time and content in three languages,
 * with the id filled from the document id.
 */
package com.synefen.basiclaw.module.lib_core.model

import com.google.firebase.firestore.DocumentId

/**
 * Every property has a default, so Firestore can build the object without arguments.
 */
data class NewsResponse(
    @DocumentId
    val id: String = "",
    val category: String = "",
    val createdAt: String = "",
    val langZh: NewsResponseData = NewsResponseData(),
    val langCn: NewsResponseData = NewsResponseData(),
    val langEn: NewsResponseData = NewsResponseData(),
)
