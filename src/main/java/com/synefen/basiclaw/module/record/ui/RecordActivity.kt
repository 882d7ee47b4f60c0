/*
 * Shows the screen of stored quiz results, driven by three LiveData fields of QuizRecordViewModel.
 * onCreate gets the view model, sets the toolbar title and calls afterViews, which runs observe;
 * the view model must be assigned before that, since observe reads it. isLoading shows or hides
 * pb_loading. routeStatus RECORD_LIST puts a RecordFragment into fl_record. Each non-null
 * selectedRecord swaps in a ResultFragment built from that record and pushed on the back stack.
 */
package com.synefen.basiclaw.module.record.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.synefen.basiclaw.App
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.base.BaseActivity
import com.synefen.basiclaw.module.lib_core.QuizAction
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.quiz.fragment.ResultFragment
import com.synefen.basiclaw.module.quiz.model.QuizResultRecord
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import com.synefen.basiclaw.module.record.fragment.RecordFragment
import com.synefen.basiclaw.module.record.viewModel.QuizRecordViewModel
import com.synefen.basiclaw.module.record.viewModel.RouteStatus

class RecordActivity : BaseActivity(){

    override fun drawerLayout(): DrawerLayout = this.findViewById(R.id.dl_record)
    override fun adViewContainer(): FrameLayout = this.findViewById(R.id.ad_view_container)
    /**
     * Assigned in onCreate before afterViews; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: QuizRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)

        // Scoped to this activity, so a recreated activity gets the same instance and does not
        // start a second database load; App.app!! throws if the application reference is null.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(App.app!!)
        ).get(QuizRecordViewModel::class.java)

        toolbarTitle = resources.getString(R.string.quiz_record)
        // Called from onCreate after setContentView, so the observers find their views and the
        // view model already exists.
        afterViews()
    }

    override fun afterViews() {
        super.afterViews()
        observe()
    }

    private fun observe() {
        with(viewModel) {
            // LiveData delivers the current value on subscribe, so a recreated activity shows the
            // spinner right away if a load is still running.
            isLoading.observe(this@RecordActivity) { isLoading ->
                if (isLoading)
                    findViewById<ProgressBar>(R.id.pb_loading).isVisible = true
                else
                    findViewById<ProgressBar>(R.id.pb_loading).isVisible = false
            }

            routeStatus.observe(this@RecordActivity) { routeStatus ->
                when (routeStatus) {
                    // The view model sets RECORD_LIST after its one load; a recreated activity
                    // sees it again but already holds its restored fragment.
                    RouteStatus.RECORD_LIST -> if (supportFragmentManager.findFragmentById(R.id.fl_record) == null) {
                        supportFragmentManager.beginTransaction().apply {
                            add(R.id.fl_record, RecordFragment())
                            commit()
                        }
                    }
                    // No screen change is tied to this state; detail screens are opened through
                    // selectedRecord instead.
                    RouteStatus.RECORD_DETAIL -> {
                        // do nothing
                    }
                }
            }

            // Each record set on selectedRecord opens a new ResultFragment. Because it goes on the
            // back stack, Back returns to the list. The record is then taken back, so a recreated
            // activity does not open it again.
            selectedRecord.observe(this@RecordActivity) { quizResultRecord ->
                quizResultRecord ?: return@observe
                // Setting null calls this observer again at once, and the null guard above returns
                // on that pass.
                selectedRecord.value = null
                supportFragmentManager.beginTransaction().apply {
                    // The record comes from the database rather than from a finished quiz, so its
                    // answers, counts and questions go under the same keys QuizActivity defines
                    // for ResultFragment.
                    val fragment = ResultFragment().apply {
                        //此處自己建的 bundle，因為這邊是從 db 來的資料，要自己塞值進去
                        val bundle = Bundle().also { bundle ->
                            bundle.putStringArrayList(
                                QuizActivity.ANSWER_LIST_KEY,
                                ArrayList(quizResultRecord.answerList)
                            )
                            bundle.putInt(
                                QuizActivity.NUMBERS_OF_CORRECT_KEY,
                                quizResultRecord.numbersOfCorrect
                            )
                            bundle.putInt(
                                QuizActivity.NUMBERS_OF_WRONG_KEY,
                                quizResultRecord.numbersOfWrong
                            )
                            bundle.putParcelableArrayList(
                                QuizActivity.QUESTION_LIST_KEY,
                                ArrayList(quizResultRecord.questionList)
                            )
                            // QuizAction.RECORD goes with the record's data in the arguments.
                            bundle.putSerializable(
                                QuizActivity.ACTION_KEY,
                                QuizAction.RECORD
                            )
                        }
                        arguments = bundle
                    }
                    // Replace, not add, takes RecordFragment out of fl_record. With
                    // addToBackStack, Back reverses the transaction and brings the list back.
                    replace(R.id.fl_record, fragment)
                    addToBackStack(null)
                    // commit is asynchronous, so the fragment appears on a later main-thread pass,
                    // while the title below changes at once.
                    commit()

                    findViewById<TextView>(R.id.tool_bar_title).text =
                        resources.getString(R.string.result)
                }
            }
        }
    }
}
