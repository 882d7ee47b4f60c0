/*
 * Robolectric tests of the records screen, reached through the third home menu row. save() writes
 * a finished result straight into Room through the repository, so each test controls what the
 * screen lists. list() and dates() read the end times shown by the RecordFragment's list. The
 * tests cover the list and its bar chart, opening a record as a result view and going back,
 * recreation, the ten-newest and language filter, the empty dialog, and a database built at
 * version 1.
 */
package com.synefen.basiclaw.module.record

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.synefen.basiclaw.AppHost
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.database.RoomLocalRepository
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.main.ui.MainActivity
import com.synefen.basiclaw.module.quiz.fragment.ResultFragment
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuestionData
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import com.synefen.basiclaw.module.record.fragment.RecordFragment
import com.synefen.basiclaw.module.record.ui.RecordActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecordTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One question data object fills every question slot in save.
     */
    private val question = QuestionData("<b>Right</b>", "Question", listOf("Wrong"))

    /** Saves a result of [correct] right and [wrong] wrong answers, ended on the [day]th of March. */
    private fun save(correct: Int, wrong: Int, day: Int, locale: String = LocaleUtils.getLanguage(app)!!) {
        // Ids start at q0, e.g. save(3, 1) builds q0 to q3.
        val questions = List(correct + wrong) { Question("q$it", "", "", question, question, question, "") }
        // Right answers come first: save(3, 1) stores Right, Right, Right, Wrong.
        val answers = List(correct) { "Right" } + List(wrong) { "Wrong" }
        // %02d pads the day, so 5 gives 05 in the end time the list shows.
        val record = QuizResultRecord(questions, answers, correct, wrong, locale, "%02d/03/2026 10:00:00".format(day))
        // blockingGet waits for the insert on the IO scheduler, so the row exists before the
        // screen opens.
        RoomLocalRepository(app).insertQuizResultRecord(record).subscribeOn(Schedulers.io()).blockingGet()
    }

    private fun openRecords(main: MainActivity): RecordActivity {
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(2).performClick()
        return AppHost.follow(main, RecordActivity::class.java)
    }

    private fun RecordActivity.list() = AppHost.waitFor { supportFragmentManager.findFragmentById(R.id.fl_record) as? RecordFragment }

    private fun RecordFragment.dates() = requireView().findViewById<ListView>(R.id.lv_record).let { list ->
        (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
    }

    @Test
    fun recordsShowSavedResultsAndOpenEachInRecordMode() {
        val main = AppHost.startFromLauncher()
        save(3, 1, day = 5)
        save(2, 2, day = 6)
        val records = openRecords(main)
        val list = records.list()
        assertEquals(listOf("05/03/2026 10:00:00", "06/03/2026 10:00:00"), list.dates())
        val bars = list.bindings.bcRecord
        // Each bar is the percent correct: 3 of 4 is 75, and 2 of 4 is 50.
        assertEquals(listOf(75f, 50f), bars.data.dataSet.entries.map { it.y })
        // Axis labels are day/month without padding, so entry 0 reads 5/3.
        assertEquals("5/3", bars.xAxis.valueFormatter.getAxisLabel(0f, bars.xAxis))

        // The row view may not be laid out yet; in that case the ListView itself is passed as the
        // clicked view.
        list.requireView().findViewById<ListView>(R.id.lv_record).run { performItemClick(getChildAt(0) ?: this, 0, 0) }
        val result = AppHost.waitFor { records.supportFragmentManager.findFragmentById(R.id.fl_record) as? ResultFragment }
        assertEquals("Result", records.findViewById<TextView>(R.id.tool_bar_title).text.toString())
        // While a record is shown, the record list LiveData has no observers left.
        assertFalse(records.viewModel.quizResultRecordList.hasObservers())
        assertEquals(View.GONE, result.requireView().findViewById<View>(R.id.btn_again).visibility)
        val home = result.requireView().findViewById<Button>(R.id.btn_home)
        assertEquals("Go back", home.text.toString())
        home.performClick()
        // Go back returns to the list, whose chart again has both bars.
        val back = records.list()
        assertEquals(2, back.bindings.bcRecord.data.dataSet.entries.size)
    }

    @Test
    fun aRecreatedRecordScreenKeepsWhatItShows() {
        val main = AppHost.startFromLauncher()
        save(3, 1, day = 5)
        main.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(2).performClick()
        val controller = AppHost.followController(main, RecordActivity::class.java)
        controller.get().list()
        // Each call recreates the activity and idles the main looper so the restored fragments are
        // attached before they are read.
        val recreatedFragments = { controller.recreate().get().supportFragmentManager.also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(1, recreatedFragments().fragments.size)
        controller.get().list().requireView().findViewById<ListView>(R.id.lv_record).run { performItemClick(getChildAt(0) ?: this, 0, 0) }
        AppHost.waitFor { controller.get().supportFragmentManager.findFragmentById(R.id.fl_record) as? ResultFragment }
        // After a record is opened, recreation keeps its one back stack entry and the
        // ResultFragment in the container.
        val result = recreatedFragments().apply { assertEquals(1, backStackEntryCount) }.findFragmentById(R.id.fl_record) as ResultFragment
        result.requireView().findViewById<Button>(R.id.btn_home).performClick()
        assertTrue(recreatedFragments().findFragmentById(R.id.fl_record) is RecordFragment)
    }

    @Test
    fun recordsListTheTenNewestOfTheCurrentLanguageOldestFirst() {
        val main = AppHost.startFromLauncher()
        // Twelve results in the current language and one in zh-TW: the screen must drop the zh-TW
        // one and the two oldest, listing days 3 to 12 oldest first.
        for (day in 1..12) save(1, 1, day)
        save(1, 1, day = 13, locale = "zh-TW")
        val dates = openRecords(main).list().dates()
        assertEquals((3..12).map { "%02d/03/2026 10:00:00".format(it) }, dates)
    }

    @Test
    fun noSavedResultShowsADialogWhoseOkLeavesTheScreen() {
        val records = openRecords(AppHost.startFromLauncher())
        val dialog = AppHost.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertEquals(app.getString(R.string.dialog_empty_quiz_record),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // OK on the empty dialog finishes the records activity.
        assertTrue(records.isFinishing)
    }

    @Test
    fun aVersionOneDatabaseOpensThroughTheMigrationAndItsResultsShow() {
        val main = AppHost.startFromLauncher()
        val file = app.getDatabasePath("basic_law_localdb").apply { parentFile!!.mkdirs() }
        // Builds the file by hand with the old table layout and one row, at version 1, before the
        // records screen opens it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `quiz_result_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `question_list` TEXT NOT NULL, " +
                "`answer_list` TEXT NOT NULL, `numbers_correct` INTEGER NOT NULL, `numbers_wrong` INTEGER NOT NULL, " +
                "`locale` TEXT NOT NULL, `created_at` TEXT NOT NULL)")
            db.execSQL("INSERT INTO `quiz_result_record` (`question_list`, `answer_list`, `numbers_correct`, `numbers_wrong`, `locale`, `created_at`) " +
                "VALUES (?, ?, ?, ?, ?, ?)", arrayOf("[]", "[]", 1, 0, LocaleUtils.getLanguage(app), "07/03/2026 10:00:00"))
            db.version = 1
        }
        assertEquals(listOf("07/03/2026 10:00:00"), openRecords(main).list().dates())
        // A save after the screen has opened checks that inserts also work on the migrated
        // database.
        save(1, 0, day = 8)
    }
}
