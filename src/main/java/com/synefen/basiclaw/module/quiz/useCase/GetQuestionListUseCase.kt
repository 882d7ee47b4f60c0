/*
 * Loads stored question records and turns them into Question models. Each emitted list is
 * flattened, each record is converted by Question.fromLocalDb with the repository's two adapters,
 * and the results are gathered again by toList. Because toList waits for completion, one combined
 * list is emitted only after the source completes. An empty source yields an empty list.
 */
package com.synefen.basiclaw.module.quiz.useCase

import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.quiz.model.Question
import io.reactivex.Observable

class GetQuestionListUseCase(
    private val roomLocalRepository: RoomLocalRepository
) {
    fun execute(): Observable<List<Question>>{
        return roomLocalRepository.getQuestionRecordList()
            .flatMapIterable { list ->
                list
            }.map { questionRecord ->
                Question.fromLocalDb(
                    questionRecord,
                    listStringAdapter = roomLocalRepository.listStringAdapter,
                    dbQuestDataAdapter = roomLocalRepository.moshiDbQuestionDataAdapter
                )
            }.toList().toObservable()

    }
}
