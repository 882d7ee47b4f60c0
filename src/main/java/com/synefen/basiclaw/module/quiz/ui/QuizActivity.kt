/*
 * Hosts the quiz screen and changes what it shows as the quiz moves on. onCreate builds the
 * QuizViewModel through ViewModelFactory, puts a QuizFragment into R.id.fl_quiz on a fresh start,
 * loads an ad and then starts observing quizStatus. observe reacts to three states. PRE_FINISH is
 * passed to viewModel.finishQuiz(). ON_FINISH swaps in a ResultFragment built from the view
 * model's answers, counts and questions, and shows a loaded interstitial ad. RESTART puts back a
 * new QuizFragment and resets the view model. The menu's error report reads the current question
 * from the same view model.
 */
package com.synefen.basiclaw.module.quiz.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.synefen.basiclaw.App
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityQuizBinding
import com.synefen.basiclaw.module.base.BaseActivity
import com.synefen.basiclaw.module.lib_core.QuizAction
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.quiz.fragment.QuizFragment
import com.synefen.basiclaw.module.quiz.fragment.ResultFragment
import com.synefen.basiclaw.module.quiz.viewModel.QuizStatus
import com.synefen.basiclaw.module.quiz.viewModel.QuizViewModel
import timber.log.Timber

class QuizActivity<T : ViewDataBinding> : BaseActivity() {

    companion object {
        /**
         * Bundle keys for the ResultFragment arguments written in observe; whatever reads those
         * arguments must use these same strings.
         */
        const val ANSWER_LIST_KEY = "answer_list_key"
        const val QUESTION_LIST_KEY = "question_list_key"
        const val NUMBERS_OF_CORRECT_KEY = "number_of_correct_key"
        const val NUMBERS_OF_WRONG_KEY = "number_of_wrong_key"
        const val ACTION_KEY = "action_key"

        /**
         * Prefix of the report subject; onOptionsItemSelected appends " : " and the current
         * question's id to it.
         */
        const val QUESTION_ERROR_SUBJECT = "Question Error Report - Basic Law Quiz"
    }

    /**
     * Set in onCreate before observe runs; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: QuizViewModel
    lateinit var bindings: ActivityQuizBinding

    override fun drawerLayout(): DrawerLayout {
        return findViewById(R.id.dl_quiz)
    }

    override fun adViewContainer(): FrameLayout {
        return findViewById(R.id.ad_view_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // App.app!! throws a NullPointerException if the application instance has not been set by
        // this point.
        val viewModelFactory = ViewModelFactory(mApplication = App.app!!)
        viewModel = ViewModelProvider(this, viewModelFactory)[QuizViewModel::class.java]


        // commit() runs the transaction later, so the R.id.fl_quiz container set up by
        // setContentView below exists by the time the fragment is added. A recreated activity
        // gets its fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().also {
            it.add(R.id.fl_quiz, QuizFragment())
        }.commit()

        bindings = DataBindingUtil.setContentView(this, R.layout.activity_quiz)

        fetchAd() // from base activity
        // Set Tool Bar title
        toolbarTitle = resources.getString(R.string.quiz)
        afterViews()
        observe()
    }

    override fun afterViews() {
        Timber.d("Quiz Activity after views")
        super.afterViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_quiz_and_practice, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when(item.itemId) {
            R.id.menu_question_error_report -> {
                // Both lookups must hold: a null questionIndex throws on !!, and an index of 5
                // with only 5 questions throws IndexOutOfBoundsException, while index 0 reports
                // the first question.
                val question = viewModel.questionList[viewModel.questionIndex.value!!]
                Timber.d("[DEBUG] question error $question")
                openEmail(
                    subject = "$QUESTION_ERROR_SUBJECT : ${question.id}"
                )
            }
        }

        // Returns true for every item, whether it was handled here or not.
        return true
    }

    fun observe() {
        viewModel.quizStatus.observe(this, resolve { status ->
            when(status) {
                // Only asks the view model to finish; the screen change waits for ON_FINISH.
                QuizStatus.PRE_FINISH -> viewModel.finishQuiz()
                QuizStatus.ON_FINISH -> {
                    Timber.d("Quiz Activity quiz finish change views")
                    supportFragmentManager
                        .beginTransaction().also {
                            val resultFragment = ResultFragment().also { fragment ->
                                fragment.arguments = Bundle().also { bundle ->
                                    bundle.putStringArrayList(ANSWER_LIST_KEY, ArrayList(viewModel.answerList))
                                    bundle.putInt(NUMBERS_OF_CORRECT_KEY, viewModel.numbersOfCorrect)
                                    bundle.putInt(NUMBERS_OF_WRONG_KEY, viewModel.numbersOfWrong)
                                    bundle.putParcelableArrayList(QUESTION_LIST_KEY, ArrayList(viewModel.questionList))
                                    bundle.putSerializable(ACTION_KEY, QuizAction.QUIZ)
                                }
                            }
                            findViewById<TextView>(R.id.tool_bar_title).text = resources.getString(R.string.result)
                            it.replace(R.id.fl_quiz, resultFragment)
                        }.commit()

                    // Nothing is shown if no interstitial ad has loaded; the callbacks are
                    // attached before show so they cover every outcome of this display.
                    mInterstitialAd?.let { ad ->
                        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                fetchAd() // fetch next ad
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when fullscreen content failed to show.
                                fetchAd() // fetch next ad
                            }

                            // The field is cleared once the ad is shown so the same ad cannot be
                            // shown again; a new one is requested after dismissal or a failed
                            // show.
                            override fun onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                mInterstitialAd = null
                            }
                        }
                        ad.show(this)
                    }

                }
                QuizStatus.RESTART -> {
                    Timber.d("Quiz Activity quiz restart")
                    supportFragmentManager
                        .beginTransaction().also {
                            it.replace(R.id.fl_quiz, QuizFragment())
                        }.commit()
                    findViewById<TextView>(R.id.tool_bar_title).text = resources.getString(R.string.quiz)
                    // The reset runs right after commit, but commit carries out the transaction
                    // later, so restart is called before the new QuizFragment is attached.
                    viewModel.restart()
                }
                else -> {}
            }
        })
    }
}
