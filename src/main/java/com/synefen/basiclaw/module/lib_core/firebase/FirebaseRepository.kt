/*
 * Reads app content from Firestore and returns it as RxJava Observables. The Questions and News
 * collections are mapped to lists of model objects, and the single Logs/lastUpdated document is
 * mapped to a LogResponse. The collection and document references are built once per instance from
 * the FirebaseFirestore singleton, and each getter emits at most one value.
 */
package com.synefen.basiclaw.module.lib_core.firebase

import com.google.firebase.firestore.FirebaseFirestore
import com.synefen.basiclaw.module.lib_core.model.LogResponse
import com.synefen.basiclaw.module.lib_core.model.NewsResponse
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import durdinapps.rxfirebase2.RxFirestore
import io.reactivex.Observable

class FirebaseRepository {

    private val db = FirebaseFirestore.getInstance()
    private val questionCollection = db.collection(QUESTION_REF)
    private val newsCollection = db.collection(NEWS_REF)
    /**
     * A fixed document path that getLog reads.
     */
    private val logDoc = db.collection(LOG_REF).document(LOG_DOC_PATH)

    companion object {
        const val QUESTION_REF = "Questions"
        const val NEWS_REF = "News"
        const val LOG_REF = "Logs"
        const val LOG_DOC_PATH = "lastUpdated"
    }

    fun getQuestionList(): Observable<List<QuestionResponse>> {
        return RxFirestore.getCollection(questionCollection).map {
            // toObjects maps Firestore fields to properties by name, so QuestionResponse needs a
            // no-argument constructor.
            it.toObjects(QuestionResponse::class.java)
        }.toObservable()
    }

    fun getNewsList(): Observable<List<NewsResponse>> {
        return RxFirestore.getCollection(newsCollection).map {
            it.toObjects(NewsResponse::class.java)
        }.toObservable()
    }

    fun getLog(): Observable<LogResponse> {
        return RxFirestore.getDocument(logDoc).map {
            it.toObject(LogResponse::class.java)
        }.toObservable()
    }

}
