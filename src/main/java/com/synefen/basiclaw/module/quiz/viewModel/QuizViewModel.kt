/*
 * Runs a timed multiple-choice quiz from a question bank kept in Room and refreshed from Firebase.
 * restart checks the local record count. If the count is zero it fetches remote questions, stores
 * them with a LAST_UPDATED stamp, and then loads from the database. The load shuffles the
 * questions, keeps up to Constant.MAX_QUIZ_NUMBER, shows each one through questionIndex and
 * questionData in the locale's language, and starts a 20-minute countdown. Answers collect in
 * answerList until the last question or the countdown sets PRE_FINISH. finishQuiz then scores the
 * answers, stores a QuizResultRecord and sets ON_FINISH. Every Rx subscription goes into
 * compositeDisposable, which onCleared clears together with the timer.
 */
package com.synefen.basiclaw.module.quiz.viewModel

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.text.Html
import android.view.View
import android.widget.RadioButton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseRepository
import com.synefen.basiclaw.module.lib_core.model.QuestionResponse
import com.synefen.basiclaw.module.lib_core.network.BasicErrorHandler
import com.synefen.basiclaw.module.lib_core.network.Resource
import com.synefen.basiclaw.module.lib_core.util.DateUtils
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.lib_preferences.PrefsKey
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuestionData
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import com.synefen.basiclaw.module.quiz.useCase.FetchQuestionListUseCase
import com.synefen.basiclaw.module.quiz.useCase.GetQuestionListUseCase
import com.synefen.basiclaw.module.quiz.useCase.InsertQuestionListToLocalDbUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import timber.log.Timber

class QuizViewModel(val application: Application) : ViewModel() {
    private val roomLocalRepository = RoomLocalRepository(application)
    private val firebaseRepository = FirebaseRepository()
    private val compositeDisposable = CompositeDisposable()
    private val preferences =
        application.applicationContext.getSharedPreferences(PrefsKey.APP_PREFIX, Context.MODE_PRIVATE)
    private val errorHandler = BasicErrorHandler()

    private val fetchQuestionListUseCase =
        FetchQuestionListUseCase(firebaseRepository, roomLocalRepository, preferences)

    private val insertQuestionListToLocalDbUseCase =
        InsertQuestionListToLocalDbUseCase(roomLocalRepository)

    private val getQuestionListUseCase =
        GetQuestionListUseCase(roomLocalRepository)

    var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Position in questionList of the question on screen. Each load sets it to 0 and
     * answerQuestion advances it, so the !! reads need a completed load first.
     */
    var questionIndex: MutableLiveData<Int> = MutableLiveData()
    var questionAnswerOptions: MutableLiveData<List<String>> = MutableLiveData()

    /**
     * Set by onRadioButtonClicked or restart; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentAnswer: String
    lateinit var questionList: List<Question>
    /**
     * Holds one entry per answered question in order, so entry i belongs to questionList[i];
     * finishQuiz pads unanswered positions with "".
     */
    var answerList: MutableList<String> = mutableListOf()
    /**
     * Reset to zero in restart and only incremented by finishQuiz.
     */
    var numbersOfCorrect = 0
    var numbersOfWrong = 0

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view model; onTick
     * posts its LiveData update through it.
     */
    private val myHandler = Handler()
    fun getMyHandler() = myHandler

    val countDownTime: MutableLiveData<String> = MutableLiveData()

    var quizStatus: MutableLiveData<Resource<QuizStatus>> = MutableLiveData()

    /**
     * -1 means not yet counted. restart counts first when this is zero or less, and each local
     * load sets it to the full table size before the list is trimmed.
     */
    var localDbQuestionRecordCount = -1

    val myHandlerThread = HandlerThread("CountDownTimer")

    private fun setCountDownTimer() {
        // A restart may load the questions more than once; the running countdown is stopped first
        // so a quiz has one countdown.
        timer.cancel()
        timer.start()
    }

    /**
     * Counts down 1200000 ms (20 minutes) in 1000 ms ticks.
     */
    val timer = object : CountDownTimer(1200000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            myHandler.post {
                // Minutes and zero-padded seconds of the remaining time, e.g. 65000 ms gives
                // toMinutes 1 and 65 % 60 = 5, shown as "1:05".
                val second = (millisUntilFinished / 1000) % 60
                val afterDotSecondString = second.toString().padStart(2, '0')
                val displayString =
                    "${TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)}:" + afterDotSecondString
                countDownTime.value = displayString
            }
        }

        override fun onFinish() {
            // Only signals that the quiz has ended; scoring and saving are left to finishQuiz.
            quizStatus.value = Resource.success(QuizStatus.PRE_FINISH)
        }
    }

    var questionData: MutableLiveData<QuestionData> = MutableLiveData()

    var locale: Locale = LocaleUtils.getLocale(application)

    /**
     * Chooses the question source: a positive local count loads from Room, zero fetches remotely
     * first. The loading flag is set here, and this method clears it only on error.
     */
    private fun loadLocalDbQuestionRecordCount() {
        Timber.d("[DEBUG] get count of question from local db")

        // The query runs on the io scheduler and results return on the main thread, because
        // LiveData.value may only be set on the main thread.
        val d = roomLocalRepository.getQuestionRecordCount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                isLoading.value = true
            }
            .subscribe({
                Timber.d("[DEBUG] question list count $it")
                localDbQuestionRecordCount = it
                if (it > 0) {
                    getQuestionListFromLocalDb()
                } else {
                    fetchQuestionList()
                }
            }, {
                Timber.e(it)
                isLoading.value = false
                quizStatus.value = Resource.error(errorHandler.extractErrorState(it))

            })

        compositeDisposable.add(d)
    }

    /**
     * A successful fetch passes the responses straight to saveQuestionList; a failure clears
     * loading and publishes the extracted error state.
     */
    private fun fetchQuestionList() {
        Timber.d("[DEBUG] fetch question list from firebase")

        val d = fetchQuestionListUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                saveQuestionList(it)
            }, {
                Timber.e(it)
                isLoading.value = false
                quizStatus.value = Resource.error(errorHandler.extractErrorState(it))
            })

        compositeDisposable.add(d)
    }

    /**
     * Questions are shown only after being written to Room and read back, so the displayed set
     * always comes from the local table.
     */
    private fun saveQuestionList(it: List<QuestionResponse>) {
        Timber.d("[DEBUG] save question list to local db")

        val d = insertQuestionListToLocalDbUseCase.execute(it)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("[DEBUG] save question list successfully $it")
                // Stores the refresh time with an asynchronous apply; the database reload below
                // does not wait for it.
                with(preferences.edit()) {
                    putString(PrefsKey.LAST_UPDATED, DateUtils.getNowDateString())
                    apply()
                }

                getQuestionListFromLocalDb()
            }, {
                Timber.e(it)
                isLoading.value = false
                quizStatus.value = Resource.error(errorHandler.extractErrorState(it))
            })

        compositeDisposable.add(d)
    }

    /**
     * Keeps the plain text of the chosen button; finishQuiz compares this text with the
     * HTML-parsed correct answer.
     */
    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val answer = view.text.toString()
            currentAnswer = answer
        }
        Timber.d("Answer: $currentAnswer")
    }

    /**
     * Clears the previous attempt, then either counts records first (none known yet) or reloads
     * and reshuffles directly from Room.
     */
    fun restart() {
        currentAnswer = ""
        answerList.clear()
        numbersOfCorrect = 0
        numbersOfWrong = 0
        if (localDbQuestionRecordCount <= 0) {
            loadLocalDbQuestionRecordCount()
        } else {
            getQuestionListFromLocalDb()
        }
    }

    /**
     * Scores each question against the answer at the same index, using the correct answer of the
     * current locale's variant with HTML stripped. For example, 10 questions with 7 answers of
     * which 5 match gives 5 correct and 2 + 3 unanswered = 5 wrong.
     */
    fun finishQuiz() {
        questionList.forEachIndexed { index, item ->
            val questionData: QuestionData =
                when {
                    locale == Locale.TRADITIONAL_CHINESE -> {
                        item.langZh
                    }
                    locale == Locale.SIMPLIFIED_CHINESE -> {
                        item.langCn
                    }
                    else -> {
                        item.langEn
                    }
                }

            val answer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    questionData.correctAnswer,
                    Html.FROM_HTML_MODE_COMPACT
                ).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(questionData.correctAnswer).toString()
            }

            // A missing entry means the quiz ended before this question was answered. It counts as
            // wrong, and "" is appended at this index, because earlier iterations have already
            // filled every lower index.
            if (answerList.getOrNull(index) != null) {
                if (answer == answerList[index]) {
                    numbersOfCorrect += 1
                } else {
                    numbersOfWrong += 1
                }
            } else {
                answerList.add("")
                numbersOfWrong += 1
            }
        }
        // createdAt is stored as text in this day-first pattern.
        val formatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss")
        val record = QuizResultRecord(
            questionList,
            answerList,
            numbersOfCorrect,
            numbersOfWrong,
            locale = LocaleUtils.getLanguage(application) ?: "zh-TW",
            createdAt = formatter.print(DateTime.now())
        )

        val d = roomLocalRepository.insertQuizResultRecord(record)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Timber.d("[DEBUG] insert success $it")
                // ON_FINISH is published only after the record is stored; a failed insert
                // publishes an error instead.
                quizStatus.value = Resource.success(QuizStatus.ON_FINISH)
            }, {
                Timber.e(it)
                quizStatus.value = Resource.error(errorHandler.extractErrorState(it))
            })

        compositeDisposable.add(d)
    }

    /**
     * Records the current selection, then shows the next question or ends the quiz.
     */
    fun answerQuestion() {
        Timber.d("Quiz View Model answer $currentAnswer")
        answerList.add(currentAnswer)

        // With 10 questions, index 8 advances to 9 and shows it; at index 9 the else branch ends
        // the quiz.
        if (questionIndex.value!! < (questionList.size - 1)) {
            questionIndex.value = questionIndex.value!!.plus(1)
            val question = when {
                locale == Locale.TRADITIONAL_CHINESE -> {
                    questionList[questionIndex.value!!].langZh
                }
                locale == Locale.SIMPLIFIED_CHINESE -> {
                    questionList[questionIndex.value!!].langCn
                }
                else -> {
                    questionList[questionIndex.value!!].langEn
                }
            }
            questionData.value = question
            setupAnswerOptions()
        } else {
            // The countdown is stopped first, so it cannot finish the same quiz a second time.
            timer.cancel()
            // Calling onFinish directly gives the same PRE_FINISH signal as a countdown that
            // expires.
            timer.onFinish()
            Timber.d("Quiz View Model answer PRE_FINISH $answerList")
        }
    }

    /**
     * Empties the question and answer state shown to the UI. The counters and the timer are left
     * unchanged.
     */
    fun clearData() {
        answerList.clear()
        questionList = listOf()
        questionData.value = QuestionData("", "", listOf())
        questionAnswerOptions.value = listOf()
    }

    /**
     * Sets loading around the whole load. map runs after observeOn, so it stores the full record
     * count and shuffles with a fresh Random before the list is trimmed.
     */
    fun getQuestionListFromLocalDb() {
        Timber.d("[DEBUG] get question list from local db")
        questionList = listOf()
        val d = getQuestionListUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isLoading.value = true
            }
            .doFinally {
                isLoading.value = false
            }
            .map {
                localDbQuestionRecordCount = it.count()
                Timber.d("[DEBUG] Before take Question list size ${it.size}")
                it.shuffled(Random())
            }
            .subscribe({
                // take keeps every question when fewer than MAX_QUIZ_NUMBER exist.
                questionList = it.take(Constant.MAX_QUIZ_NUMBER)
                Timber.d("[DEBUG] After take Question list size ${questionList.size}")

                questionIndex.value = 0
                // The locale is read again on each load, so a language change takes effect at the
                // next restart; answerQuestion and finishQuiz use this stored value.
                locale = LocaleUtils.getLocale(application)
                val question = when {
                    locale == Locale.TRADITIONAL_CHINESE -> {
                        questionList[questionIndex.value!!].langZh
                    }
                    locale == Locale.SIMPLIFIED_CHINESE -> {
                        questionList[questionIndex.value!!].langCn
                    }
                    else -> {
                        questionList[questionIndex.value!!].langEn
                    }
                }
                questionData.value = question
                quizStatus.value = Resource.success(QuizStatus.ONGOING)
                setupAnswerOptions()
                // The countdown starts only once the first question and its options are in place.
                setCountDownTimer()
            }, {
                Timber.e(it)
                quizStatus.value = Resource.error(errorHandler.extractErrorState(it))
            })

        compositeDisposable.add(d)
    }

    /**
     * Options are the wrong answers plus the correct one in random order. A null questionData
     * gives a single "" option.
     */
    private fun setupAnswerOptions() {
        val tempList = mutableListOf<String>()
        tempList.addAll(questionData.value?.wrongAnswers ?: arrayListOf())
        tempList.add(questionData.value?.correctAnswer ?: "")
        questionAnswerOptions.value = tempList.shuffled()
        Timber.d("Quiz View Model ${questionAnswerOptions.value}")
    }

    /**
     * Disposing the subscriptions and cancelling the timer stops callbacks from writing LiveData
     * after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        timer.cancel()

        myHandlerThread.quit()
    }
}
