/*
 * Maps a Firestore question document to timestamps, a type and content in three languages, with
 * @DocumentId filling id from the document's own id.
 */
package com.synefen.basiclaw.module.lib_core.model

import com.google.firebase.firestore.DocumentId

data class QuestionResponse(
    @DocumentId val id: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val langCn: QuestionResponseData = QuestionResponseData(),
    val langEn: QuestionResponseData = QuestionResponseData(),
    val langZh: QuestionResponseData = QuestionResponseData(),
    val type: String = "",
)
