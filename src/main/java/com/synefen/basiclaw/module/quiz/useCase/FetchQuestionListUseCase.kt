/*
 * Supplies the quiz questions as raw QuestionResponse records: execute returns the Observable from
 * firebaseRepository.getQuestionList() unchanged, so callers get that source's emissions and
 * errors directly.
 */
package com.synefen.basiclaw.module.quiz.useCase

import android.content.SharedPreferences
import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import io.reactivex.Observable

class FetchQuestionListUseCase(
    private val firebaseRepository: FirebaseRepository,
    private val roomLocalRepository: RoomLocalRepository,
    private val preferences: SharedPreferences
) {
    fun execute(): Observable<List<QuestionResponse>> {
        return firebaseRepository.getQuestionList()
    }
}
