/*
 * Runs a timed practice quiz. On creation it asks the Room database how many questions it holds;
 * if there are none, it fetches them through the Firebase use case, saves them locally, stores the
 * update time in shared preferences and then reads them back from the database. Every load
 * shuffles the list, resets both counters to zero and publishes the first question and its
 * shuffled options. The UI sets currentAnswer by radio clicks, calls answerQuestion to publish a
 * result and nextQuestion to advance. A one-second timer feeds timeData, and all subscriptions
 * share one CompositeDisposable.
 */
package com.synefen.basiclaw.module.practice_mode.viewModel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.RadioButton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import com.synefen.basiclaw.module.lib_core.network.BasicErrorHandler
import com.synefen.basiclaw.module.lib_core.network.Resource
import com.synefen.basiclaw.module.lib_core.util.DateUtils
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.lib_preferences.PrefsKey
import com.synefen.basiclaw.module.practice_mode.model.PracticeAnswerResult
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuestionData
import com.synefen.basiclaw.module.quiz.useCase.FetchQuestionListUseCase
import com.synefen.basiclaw.module.quiz.useCase.GetQuestionListUseCase
import com.synefen.basiclaw.module.quiz.useCase.InsertQuestionListToLocalDbUseCase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import timber.log.Timber

class PracticeModeViewModel(val application: Application) : ViewModel() {

    /** Private */
    private val firebaseRepository = FirebaseRepository()
    private val compositeDisposable = CompositeDisposable()
    private val roomLocalRepository = RoomLocalRepository(application)
    private val preferences: SharedPreferences = application.applicationContext.getSharedPreferences(PrefsKey.APP_PREFIX, Context.MODE_PRIVATE)
    private val errorHandler = BasicErrorHandler()
    private val fetchQuestionListUseCase = FetchQuestionListUseCase(firebaseRepository, roomLocalRepository, preferences)
    private val insertQuestionListToLocalDbUseCase = InsertQuestionListToLocalDbUseCase(roomLocalRepository)
    private val getQuestionListUseCase = GetQuestionListUseCase(roomLocalRepository)
    /**
     * Emits once after 1000 ms; the repeat() in init resubscribes after each emission, which turns
     * it into a tick every second.
     */
    private val observableTimer = Observable.timer(1000, TimeUnit.MILLISECONDS)
    /**
     * Seconds since this view model was created; only the timer increments it, and nothing resets
     * it.
     */
    private var second = 0
    private val _totalAnsweredQuestion = MutableLiveData<Int>()
    private val _numbersOfCorrect = MutableLiveData<Int>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _answerResult = MutableLiveData<PracticeAnswerResult>()

    /** Public */
    val timeData = MutableLiveData<String>()
    /**
     * An empty string means no option is selected; setupAnswerOptions resets it for every new
     * question.
     */
    val currentAnswer = MutableLiveData<String>()// checked answer
    val totalAnsweredQuestion: LiveData<Int> = _totalAnsweredQuestion// the amount of questions user answered
    val numbersOfCorrect: LiveData<Int> = _numbersOfCorrect
    val isLoading: LiveData<Boolean> = _isLoading
    var questionData = MutableLiveData<Resource<QuestionData>>()
    var questionAnswerOptions = MutableLiveData<Resource<List<String>>>()
    val answerResult: LiveData<PracticeAnswerResult> = _answerResult
    var localDbQuestionRecordCount = -1
    /**
     * Assigned by getQuestionListFromLocalDb, so currentQuestion must not be read before that load
     * starts.
     */
    lateinit var questionList: List<Question>
    /** The question at the answered count; past the last question it starts again from the first. */
    val currentQuestion: Question get() = questionList[_totalAnsweredQuestion.value!! % questionList.size]
    var locale: Locale

    init {
        locale = LocaleUtils.getLocale(application)// get current setting language
        currentAnswer.value = ""

        // local check local database record count, if greater than 0, load from local, otherwise fetch from firebase cloud
        if (localDbQuestionRecordCount > 0) getQuestionListFromLocalDb() else {
            // localDbQuestionRecordCount is still -1 here, so this branch is the one that runs,
            // and the count query decides between local and remote loading.
            loadLocalDbQuestionRecordCount()
        }

        // time setting
        val timerDisposable = observableTimer.subscribeOn(Schedulers.newThread())
            .repeat()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // For example, at second = 125, toMinutes gives 2 and 125 % 60 gives 5, so
                // timeData becomes "2:05".
                second++
                timeData.value = "${TimeUnit.SECONDS.toMinutes(second.toLong())}:${(second % 60).toString().padStart(2, '0')}"
            }, { throwable ->
                Timber.e(throwable)
            })
        compositeDisposable.add(timerDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes the timer and any pending load or save, so no callback touches LiveData
        // after the view model is gone.
        compositeDisposable.clear()
    }

    /**
     * The stored correct answer is parsed as HTML and turned into plain text before it is compared
     * with the selected option text; API 24 and later use the compact mode overload. A match
     * increments the correct count. Either way a result is published. questionData must hold data
     * and currentAnswer must be non-null, or the !! operators throw.
     */
    fun answerQuestion() {
        val cleanCorrectAnswer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
            questionData.value?.data?.correctAnswer,
            Html.FROM_HTML_MODE_COMPACT
        ).toString()
        else Html.fromHtml(questionData.value?.data?.correctAnswer).toString()
        if (currentAnswer.value == cleanCorrectAnswer) {
            // Stays null if the counters were never initialised by a successful local load.
            _numbersOfCorrect.value = _numbersOfCorrect.value?.plus(1)
            _answerResult.value = PracticeAnswerResult(
                isCorrect = true,
                selectedAnswer = currentAnswer.value!!,
                questionData = questionData.value?.data!!
            )
        } else {
            _answerResult.value = PracticeAnswerResult(
                isCorrect = false,
                selectedAnswer = currentAnswer.value!!,
                questionData = questionData.value?.data!!
            )
        }
    }

    /**
     * Incrementing the answered count is what moves currentQuestion forward, so it must happen
     * before setupQuestion reads it.
     */
    fun nextQuestion() {
        // This count also selects the next question (currentQuestion).
        _totalAnsweredQuestion.value = _totalAnsweredQuestion.value?.plus(1)
        setupQuestion()
        setupAnswerOptions()
    }

    /**
     * Reads the locale again on every call, so a language change applies from the next question.
     * Only locales equal to Locale.TRADITIONAL_CHINESE or Locale.SIMPLIFIED_CHINESE get the
     * Chinese texts; every other locale, including plain Chinese without a country, falls back to
     * langEn.
     */
    fun setupQuestion() {
        locale = LocaleUtils.getLocale(application)
        when (locale) {
            Locale.TRADITIONAL_CHINESE -> questionData.value = Resource.success(currentQuestion.langZh)
            Locale.SIMPLIFIED_CHINESE -> questionData.value = Resource.success(currentQuestion.langCn)
            else -> questionData.value = Resource.success(currentQuestion.langEn)
        }
    }

    /**
     * The loading flag set here is not cleared on success; that is left to
     * getQuestionListFromLocalDb's doFinally or to one of the error branches.
     */
    private fun loadLocalDbQuestionRecordCount() {
        Timber.d("[DEBUG] get count of question from local db")
        val disposable = roomLocalRepository.getQuestionRecordCount().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _isLoading.value = true }
            .subscribe({
                Timber.d("[DEBUG] question list count $it")
                localDbQuestionRecordCount = it
                if (it > 0) {
                    getQuestionListFromLocalDb()
                } else {
                    fetchQuestionList()
                }
            }, { throwable ->
                Timber.e(throwable)
                _isLoading.value = false
                questionData.value = Resource.error(errorHandler.extractErrorState(throwable))
            })
        compositeDisposable.add(disposable)
    }

    /**
     * On success the remote responses are handed to saveQuestionList; failures clear the loading
     * flag and publish an error Resource through questionData.
     */
    private fun fetchQuestionList() {
        Timber.d("[DEBUG] fetch question list from firebase")
        val disposable = fetchQuestionListUseCase.execute().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                saveQuestionList(it)
            }, { throwable ->
                Timber.e(throwable)
                _isLoading.value = false
                questionData.value = Resource.error(errorHandler.extractErrorState(throwable))
            })
        compositeDisposable.add(disposable)
    }

    /**
     * After the insert succeeds, the current date is stored under LAST_UPDATED and the list is
     * read back from the database. The quiz therefore always runs on the locally stored copy, not
     * on the remote response.
     */
    private fun saveQuestionList(questionList: List<QuestionResponse>) {
        Timber.d("[DEBUG] save question list to local db")
        val disposable = insertQuestionListToLocalDbUseCase.execute(questionList).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("[DEBUG] save question list successfully $it")

                // Update shared preference last_updated
                val editor = preferences.edit()
                editor.putString(PrefsKey.LAST_UPDATED, DateUtils.getNowDateString())
                editor.apply()

                getQuestionListFromLocalDb()
            }, { throwable ->
                Timber.e(throwable)
                _isLoading.value = false
                questionData.value = Resource.error(errorHandler.extractErrorState(throwable))
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Each load shuffles with a new Random, so question order differs between loads. The loading
     * flag is cleared by doFinally on both success and error.
     */
    fun getQuestionListFromLocalDb() {
        questionList = listOf()
        val disposable = getQuestionListUseCase.execute().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { _isLoading.value = true }
            .doFinally { _isLoading.value = false }
            .map { it.shuffled(Random()) }
            .subscribe({
                questionList = it
                _numbersOfCorrect.value = 0
                // Both counters are reset before setupQuestion because currentQuestion indexes by
                // the answered count; setupQuestion must come before setupAnswerOptions, which
                // builds options from questionData.
                _totalAnsweredQuestion.value = 0
                setupQuestion()
                setupAnswerOptions()
            }, {
                Timber.e(it)
                questionData.value = Resource.error(errorHandler.extractErrorState(it))
            })
        compositeDisposable.add(disposable)
    }

    /**
     * Builds the option list from the wrong answers plus the correct one, for example three wrong
     * answers give four options, shuffled in place. A missing correct answer is added as an empty
     * string.
     */
    private fun setupAnswerOptions() {
        val answerOptions = mutableListOf<String>()
        answerOptions.addAll(questionData.value?.data?.wrongAnswers.orEmpty())
        answerOptions.add(questionData.value?.data?.correctAnswer ?: "")
        answerOptions.shuffle()
        // Clears the previous question's selection so it cannot be submitted against the new
        // question.
        currentAnswer.value = ""
        questionAnswerOptions.value = Resource.success(answerOptions)
    }

    /**
     * Any clicked view that is not a RadioButton is ignored, leaving the current selection
     * unchanged.
     */
    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            currentAnswer.value = view.text.toString()
        }
    }

    fun clearAll() {
        // Stops the timer and any pending loads; clear() rather than dispose() leaves the
        // container able to accept new subscriptions.
        compositeDisposable.clear()
    }

}
