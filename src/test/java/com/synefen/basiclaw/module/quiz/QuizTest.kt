/*
 * Robolectric tests that run the quiz from the launcher's home menu through QuizActivity to a
 * saved, displayed result. Each test first writes questions through AppHost and then starts from
 * the launcher. The answer extension picks an option and presses Next. records() reads the saved
 * results back from Room for the current language. Time is driven by idling the paused main
 * looper, so the 20-minute countdown passes instantly.
 */
package com.synefen.basiclaw.module.quiz

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.synefen.basiclaw.AppHost
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.main.ui.MainActivity
import com.synefen.basiclaw.module.quiz.fragment.QuizFragment
import com.synefen.basiclaw.module.quiz.fragment.ResultFragment
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clicks the first home menu row, which opens the quiz here, then waits for the first question
     * so callers can read the views at once.
     */
    private fun openQuiz(main: MainActivity): QuizActivity<*> {
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(0).performClick()
        return AppHost.follow(main, QuizActivity::class.java).also { waitForQuestion(it) }
    }

    private fun waitForQuestion(quiz: QuizActivity<*>) {
        // takeIf turns a missing or still empty group into null, so the wait ends only once the
        // answer options have been added.
        AppHost.waitFor { quiz.findViewById<RadioGroup>(R.id.rg_answer_group)?.childCount?.takeIf { it > 0 } }
        // the binding's views update on the next frame
        idle(Duration.ofMillis(100))
    }

    /**
     * Advances the paused main looper's clock by duration and runs the tasks due by then; this is
     * how countdown seconds pass without real waiting.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    private fun QuizActivity<*>.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Picks the option that starts with [prefix] and presses Next. */
    private fun QuizActivity<*>.answer(prefix: String) {
        val next = findViewById<Button>(R.id.btn_next)
        // Next stays disabled until an option is picked, and the click below must enable it.
        assertFalse(next.isEnabled)
        // first throws if no option text starts with prefix, so a misspelt prefix fails the test
        // here.
        findViewById<RadioGroup>(R.id.rg_answer_group).children.first { (it as RadioButton).text.startsWith(prefix) }.performClick()
        assertTrue(next.isEnabled)
        next.performClick()
    }

    private fun QuizActivity<*>.result() = AppHost.waitFor { supportFragmentManager.findFragmentById(R.id.fl_quiz) as? ResultFragment }

    /**
     * Reads up to ten records of the current language on the IO scheduler and blocks for the first
     * emission; getLanguage must not return null.
     */
    private fun records() = RoomLocalRepository(app).getQuizResultRecordList(LocaleUtils.getLanguage(app)!!, 10)
        .subscribeOn(Schedulers.io()).blockingFirst()

    @Test
    fun quizRunsFromServerQuestionsToASavedAndShownResult() {
        AppHost.writeQuestions(3)
        val quiz = openQuiz(AppHost.startFromLauncher())
        // The countdown shows minutes and seconds; two idle seconds take 20:00 to 19:58.
        assertEquals("20:00", quiz.text(R.id.tv_count_down))
        idle(Duration.ofSeconds(2))
        assertEquals("19:58", quiz.text(R.id.tv_count_down))
        assertEquals("Q1", quiz.text(R.id.tv_question_number))

        // The question view reads "Question " plus an id, e.g. "Question 7" leaves 7, and the
        // report mail subject must then end with " : q7".
        val shown = quiz.text(R.id.tv_question).removePrefix("Question ")
        quiz.onOptionsItemSelected(RoboMenuItem(R.id.menu_question_error_report))
        val mail = shadowOf(quiz).nextStartedActivityForResult.intent
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" : q$shown"))

        quiz.answer("Right")
        idle(Duration.ofMillis(100))
        assertEquals("Q2", quiz.text(R.id.tv_question_number))
        quiz.answer("Wrong")
        quiz.answer("Wrong")

        val result = quiz.result()
        val record = records().single()
        assertEquals(1, record.numbersOfCorrect)
        assertEquals(2, record.numbersOfWrong)
        assertEquals(3, record.questionList.size)
        // Answers are stored in question order, so the first is the Right pick and the second the
        // Wrong one.
        assertTrue(record.answerList[0].startsWith("Right") && record.answerList[1].startsWith("Wrong"))
        assertEquals("Result", quiz.text(R.id.tool_bar_title))
        // The result chart holds correct then wrong: 1 and 2.
        assertEquals(listOf(1f, 2f), result.pc_quiz_result.data.dataSet.entries.map { it.value })
        assertEquals(3, result.requireView().findViewById<RecyclerView>(R.id.rv_result).adapter!!.itemCount)

        result.requireView().findViewById<Button>(R.id.btn_home).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(quiz).nextStartedActivity.component!!.className)
        // Again swaps the result back to a QuizFragment, which must show questions before the
        // title reads Quiz.
        result.requireView().findViewById<Button>(R.id.btn_again).performClick()
        AppHost.waitFor { quiz.supportFragmentManager.findFragmentById(R.id.fl_quiz) as? QuizFragment }
        waitForQuestion(quiz)
        assertEquals("Quiz", quiz.text(R.id.tool_bar_title))
    }

    @Test
    fun timeOutCountsUnansweredQuestionsAsWrong() {
        AppHost.writeQuestions(3)
        val quiz = openQuiz(AppHost.startFromLauncher())
        quiz.answer("Right")
        // Twenty idle minutes run the whole countdown with two questions unanswered, which must
        // count as wrong: 1 right, 2 wrong.
        idle(Duration.ofMinutes(20))
        quiz.result()
        val record = records().single()
        assertEquals(1, record.numbersOfCorrect)
        assertEquals(2, record.numbersOfWrong)
        assertEquals(listOf("", ""), record.answerList.drop(1))

        // Again restarts the quiz: its one countdown starts afresh and its end saves one record.
        quiz.result().requireView().findViewById<Button>(R.id.btn_again).performClick()
        AppHost.waitFor { quiz.supportFragmentManager.findFragmentById(R.id.fl_quiz) as? QuizFragment }
        waitForQuestion(quiz)
        assertEquals("20:00", quiz.text(R.id.tv_count_down))
        idle(Duration.ofSeconds(1))
        assertEquals("19:59", quiz.text(R.id.tv_count_down))
        quiz.answer("Wrong")
        idle(Duration.ofMinutes(20))
        quiz.result()
        // Thread.sleep waits in real time, which idling the looper does not, giving work on other
        // threads time; the idle then runs what became due on the main thread.
        Thread.sleep(300)
        idle(Duration.ofSeconds(1))
        val records = records()
        assertEquals(2, records.size)
        // Records come oldest first, so the last is the second run: its one Wrong answer plus two
        // unanswered gives 0 and 3.
        assertEquals(0 to 3, records.last().numbersOfCorrect to records.last().numbersOfWrong)
        assertEquals(listOf(0f, 3f), quiz.result().pc_quiz_result.data.dataSet.entries.map { it.value })
    }

    @Test
    fun aQuizFinishedBeforeTheCountdownEndsStaysFinished() {
        AppHost.writeQuestions(3)
        val quiz = openQuiz(AppHost.startFromLauncher())
        repeat(3) { quiz.answer("Right") }
        val finished = quiz.result()
        // singleOrNull yields null until exactly one record exists, so the wait also covers the
        // save finishing.
        assertEquals(3, AppHost.waitFor { records().singleOrNull() }.numbersOfCorrect)
        // Idling past the 20-minute countdown must neither save a second record nor replace the
        // shown result.
        idle(Duration.ofMinutes(21))
        Thread.sleep(300)
        idle(Duration.ofSeconds(1))
        assertEquals(1, records().size)
        assertSame(finished, quiz.supportFragmentManager.findFragmentById(R.id.fl_quiz))
    }

    @Test
    fun secondQuizReadsTheLocalDatabaseAndDrawsFifteen() {
        AppHost.writeQuestions(20)
        val main = AppHost.startFromLauncher()
        assertEquals(15, openQuiz(main).viewModel.questionList.size)
        // Points firestore.data at a missing file, so the second quiz must still get its fifteen
        // questions without it and show no error dialog.
        System.setProperty("firestore.data", "/no/such/file.json")
        val second = openQuiz(main)
        assertEquals(15, second.viewModel.questionList.size)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun unreadableQuestionsShowTheErrorCodesMessage() {
        AppHost.writeUnreadableQuestions()
        val main = AppHost.startFromLauncher()
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(0).performClick()
        val quiz = AppHost.follow(main, QuizActivity::class.java)
        val dialog = AppHost.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertEquals(app.getString(R.string.error_888_001),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.pb_loading).visibility)
    }

    @Test
    fun aRecreatedQuizShowsOneQuizAndThenOneResult() {
        AppHost.writeQuestions(3)
        val main = AppHost.startFromLauncher()
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(0).performClick()
        val controller = AppHost.followController(main, QuizActivity::class.java)
        waitForQuestion(controller.get())
        waitForQuestion(controller.recreate().get())
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        repeat(3) { controller.get().answer("Right") }
        controller.get().result()
        // Recreating after the quiz ends must restore the result, not start a new quiz alongside
        // it.
        controller.recreate()
        idle(Duration.ofSeconds(1))
        assertTrue(controller.get().supportFragmentManager.fragments.single() is ResultFragment)
    }
}
