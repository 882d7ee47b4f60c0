/*
 * Robolectric tests of practice mode: each answer shows a result dialog, the score and timer
 * follow the view model, End shows a summary, unreadable question data stops the loading, and
 * questions come round again once all are answered. Question data comes from the file AppHost
 * writes, where question i reads "Question i" and its correct answer starts "Right i", so answers
 * are picked by text prefix. The activity's bindings and viewModel are read directly. The
 * error-report menu's mail subject gives the current question's id.
 */
package com.synefen.basiclaw.module.practice_mode

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.synefen.basiclaw.AppHost
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.practice_mode.ui.PracticeModeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PracticeModeTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun openPractice(): PracticeModeActivity {
        val main = AppHost.startFromLauncher()
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(1).performClick()
        // Loading is asynchronous, so the screen is returned only once the first question's
        // answers have been added.
        return AppHost.follow(main, PracticeModeActivity::class.java).also { practice ->
            AppHost.waitFor<Int> { practice.bindings.rgAnswerGroup.childCount.takeIf { it > 0 } }
        }
    }

    /**
     * Runs 100 ms of main-looper time so work a click posts, such as showing the dialog, happens.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Picks the option that starts with [prefix], presses Next and returns the shown dialog's view. */
    private fun PracticeModeActivity.answer(prefix: String): View {
        // Matched by text so the test does not depend on the options' order; first throws if no
        // option starts with the prefix.
        bindings.rgAnswerGroup.children.first { (it as RadioButton).text.startsWith(prefix) }.performClick()
        bindings.btnNext.performClick()
        idle()
        assertTrue(dialog!!.isShowing)
        return dialog!!.getCustomView()
    }

    private fun PracticeModeActivity.reportedQuestionId(): String {
        onOptionsItemSelected(RoboMenuItem(R.id.menu_question_error_report))
        // The subject ends in " : " and the question id, so for question 2 this gives "q2".
        return shadowOf(this).nextStartedActivityForResult.intent.getStringExtra(Intent.EXTRA_SUBJECT)!!.substringAfter(" : ")
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun practiceShowsEachAnswersResultAndEndsWithASummary() {
        AppHost.writeQuestions(3)
        val practice = openPractice()
        // Next stays disabled until an answer is picked.
        assertFalse(practice.bindings.btnNext.isEnabled)
        val started = AppHost.waitFor { practice.viewModel.timeData.value }
        // Waiting for the timer to change once shows a tick has passed; the idle below lets the
        // rebind copy it into tvTime.
        AppHost.waitFor { practice.viewModel.timeData.value?.takeIf { it != started } }
        idle()
        // The timer reads minutes and two-digit seconds, and under a minute has passed.
        assertTrue(started.matches(Regex("0:\\d\\d")))
        assertEquals(practice.viewModel.timeData.value, practice.bindings.tvTime.text.toString())
        // Nothing answered yet, so the score reads 0.
        assertEquals("0", practice.bindings.tvScore.text.toString())

        // The question reads "Question n", so first holds n and the reported id must be "qn".
        val first = practice.bindings.tvQuestion.text.toString().removePrefix("Question ")
        assertEquals("q$first", practice.reportedQuestionId())
        var result = practice.answer("Right")
        assertEquals("Your answer: Right $first", result.text(R.id.tv_selectedAnswer))
        // A correct answer shows in green with a tick icon.
        assertEquals(app.getColor(R.color.green), result.findViewById<TextView>(R.id.tv_selectedAnswer).currentTextColor)
        assertEquals(R.drawable.ic_tick, shadowOf(result.findViewById<ImageView>(R.id.iv_correctness_icon).drawable).createdFromResId)
        assertEquals("Correct answer: Right $first", result.text(R.id.tv_correctAnswer))
        // The check icon shows the question text again in a popup bubble.
        result.findViewById<View>(R.id.iv_check_question).performClick()
        val bubble = shadowOf(app).latestPopupWindow.contentView
        assertEquals("Question $first", bubble.text(R.id.tv_bubble_content))
        result.findViewById<Button>(R.id.btn_next_question).performClick()
        assertFalse(practice.dialog!!.isShowing)
        // Moving on after the right answer raises the score to 1.
        assertEquals("1", practice.bindings.tvScore.text.toString())

        val second = practice.bindings.tvQuestion.text.toString().removePrefix("Question ")
        // A wrong answer turns the choice red with a cross but still shows the right answer.
        result = practice.answer("Wrong")
        assertEquals(app.getColor(R.color.red), result.findViewById<TextView>(R.id.tv_selectedAnswer).currentTextColor)
        assertEquals(R.drawable.ic_cross, shadowOf(result.findViewById<ImageView>(R.id.iv_correctness_icon).drawable).createdFromResId)
        assertEquals("Correct answer: Right $second", result.text(R.id.tv_correctAnswer))
        result.findViewById<Button>(R.id.btn_next_question).performClick()

        practice.bindings.btnEnd.performClick()
        val summary = practice.dialog!!.getCustomView()
        // Two answers take only a few seconds, so the total reads 0:00 to 0:09.
        assertTrue(summary.text(R.id.tv_selectedAnswer).matches(Regex("Total practice time: 0:0\\d")))
        // One of the two answers was right.
        assertEquals("Correct: 1 / 2 answered", summary.text(R.id.tv_correctAnswer))
        assertEquals(View.GONE, summary.findViewById<View>(R.id.iv_correctness_icon).visibility)
        summary.findViewById<Button>(R.id.btn_next_question).apply { assertEquals("OK", text.toString()) }.performClick()
        // The summary's OK button closes the screen.
        assertTrue(practice.isFinishing)
    }

    @Test
    fun unreadableQuestionsEndTheLoading() {
        AppHost.writeUnreadableQuestions()
        val main = AppHost.startFromLauncher().apply { findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(1).performClick() }
        val practice = AppHost.follow(main, PracticeModeActivity::class.java)
        // The appearance of any MaterialDialog marks the failure; by then isLoading must be false.
        AppHost.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertEquals(false, practice.viewModel.isLoading.value)
    }

    @Test
    fun pastTheLastQuestionPracticeStartsAgainAndADueAdLetsTheAnswerThrough() {
        val failedLoads = mutableListOf<String>()
        // Keeps only log lines that start with the onAdFailedToLoad 3 prefix; their count is
        // checked below.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("[DEBUG] onAdFailedToLoad 3")) failedLoads += message
            }
        }
        AppHost.writeQuestions(2)
        val practice = openPractice()
        // Planted after the screen opens, so lines logged during startup are not counted.
        Timber.plant(tree)
        val order = mutableListOf<String>()
        // Nine wrong answers, each followed by Next, with the question's id recorded before
        // answering.
        repeat(9) {
            order += practice.reportedQuestionId()
            practice.answer("Wrong").findViewById<Button>(R.id.btn_next_question).performClick()
        }
        Timber.uproot(tree)
        // 2 questions answered 9 times: the same two, in turn
        assertEquals(order.take(2).let { it + it + it + it + it.take(1) }, order)
        // Every answer counts toward the total, right or wrong.
        assertEquals(9, practice.viewModel.totalAnsweredQuestion.value)
        // one interstitial was due within answers 6 to 9: none loaded, so a new load started
        assertEquals(1, failedLoads.size)
    }
}
