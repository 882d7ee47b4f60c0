/*
 * Saves downloaded QuestionResponse items to the local database by delegating to
 * insertQuestionRecordList, and returns that call's Single<List<Long>> as it is.
 */
package com.synefen.basiclaw.module.quiz.useCase

import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import io.reactivex.Single

class InsertQuestionListToLocalDbUseCase(
    private val roomLocalRepository: RoomLocalRepository
) {
    fun execute(questionResponseList: List<QuestionResponse>): Single<List<Long>> {
        return roomLocalRepository.insertQuestionRecordList(questionResponseList)
    }
}
