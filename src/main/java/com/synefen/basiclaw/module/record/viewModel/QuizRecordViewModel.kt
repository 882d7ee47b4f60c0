/*
 * Loads saved quiz results from the local Room repository once, when the view model is created,
 * and exposes them with loading, routing and selection state as LiveData. The query runs on the io
 * scheduler and delivers on the main thread. isLoading turns true on subscribe and false when the
 * stream ends either way. Success sets the list and then RECORD_LIST, while an error is only
 * logged.
 */
package com.synefen.basiclaw.module.record.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class QuizRecordViewModel(val application: Application) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()
    private val roomLocalRepository = RoomLocalRepository(application)

    private val _quizResultRecordList = MutableLiveData<List<QuizResultRecord>>()
    val quizResultRecordList: LiveData<List<QuizResultRecord>> get() = _quizResultRecordList
    val isLoading = MutableLiveData<Boolean>()
    val routeStatus = MutableLiveData<RouteStatus>()
    val selectedRecord = MutableLiveData<QuizResultRecord?>()

    companion object {
        // Passed as the size argument of the repository query.
        const val QUERY_SIZE = 10
    }

    init {
        // Runs once per view model instance, so configuration changes that keep the instance do
        // not reload.
        getQuizResultRecordFromLocalDb()
    }

    private fun getQuizResultRecordFromLocalDb() {
        compositeDisposable.add(
            roomLocalRepository.getQuizResultRecordList(
                LocaleUtils.getLanguage(application) ?: "zh-TW",
                QUERY_SIZE
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doFinally { isLoading.value = false }
                .subscribe({
                    // The list is set before RECORD_LIST, so a RecordFragment added in response
                    // can already read it.
                    _quizResultRecordList.value = it
                    routeStatus.value = RouteStatus.RECORD_LIST
                }, {
                    Timber.e(it)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes a query still in flight, so no LiveData is updated after the view
        // model is gone.
        compositeDisposable.clear()
    }
}
