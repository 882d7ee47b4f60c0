/*
 * Shows the outcome of a finished quiz: a pie chart of correct versus wrong answers, a list of
 * each question with the given answer, and two buttons whose behaviour depends on the passed
 * QuizAction. onCreateView reads every value from the fragment arguments into fields and builds
 * the chart. afterViews, run from onViewCreated, then reads those same fields, so it relies on
 * onCreateView having run first. In QUIZ mode the buttons act on the activity-scoped
 * QuizViewModel; in any other mode the retry button is hidden and the home button only pops the
 * back stack.
 */
package com.synefen.basiclaw.module.quiz.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.synefen.basiclaw.App
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.QuizAction
import com.synefen.basiclaw.module.lib_core.network.Resource
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.main.ui.MainActivity
import com.synefen.basiclaw.module.quiz.adapter.QuizResultAdapter
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import com.synefen.basiclaw.module.quiz.viewModel.QuizStatus
import com.synefen.basiclaw.module.quiz.viewModel.QuizViewModel
import com.synefen.basiclaw.module.record.viewModel.QuizRecordViewModel

import timber.log.Timber

class ResultFragment : Fragment() {

    /**
     * Set from the arguments in onCreateView and handed together with answerList to
     * QuizResultAdapter in afterViews.
     */
    lateinit var questionList: List<Question>
    lateinit var answerList: List<String>
    lateinit var pc_quiz_result: PieChart

    /**
     * Together with numbersOfWrong, these become the two pie slices; with percent values on, 3
     * correct and 1 wrong show as 75% and 25%.
     */
    var numbersOfCorrect: Int = 0
    var numbersOfWrong: Int = 0
    /**
     * Held as a plain ViewModel because it is either a QuizViewModel or a QuizRecordViewModel; it
     * is cast to QuizViewModel only on paths reached in QUIZ mode.
     */
    private lateinit var viewModel: ViewModel
    lateinit var action: QuizAction

    var entries: MutableList<PieEntry> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_result, null)
        // Each key must be present with the stated type, because a null or mismatched value fails
        // these casts and stops the view from being built.
        answerList = (arguments?.get(QuizActivity.ANSWER_LIST_KEY) as ArrayList<String>)
        questionList = (arguments?.get(QuizActivity.QUESTION_LIST_KEY) as ArrayList<Question>)
        numbersOfCorrect = arguments?.get(QuizActivity.NUMBERS_OF_CORRECT_KEY) as Int
        numbersOfWrong = arguments?.get(QuizActivity.NUMBERS_OF_WRONG_KEY) as Int
        action = arguments?.get(QuizActivity.ACTION_KEY) as QuizAction

        Timber.d("[DEBUG] list: $answerList")
        Timber.d("[DEBUG] action: $action")

        // Scoped to the activity, so this fragment gets the same instance as other users of that
        // activity and provider.
        viewModel = if (action == QuizAction.QUIZ)
            ViewModelProvider(requireActivity(), ViewModelFactory(App.app!!)).get(
                QuizViewModel::class.java
            )
        else
            ViewModelProvider(requireActivity(), ViewModelFactory(App.app!!)).get(
                QuizRecordViewModel::class.java
            )

        // Entry order must match the colour order below: correct is drawn green and wrong is drawn
        // red. A view made again starts with no slices.
        entries.clear()
        entries.add(PieEntry(numbersOfCorrect.toFloat(), resources.getString(R.string.correct)))
        entries.add(PieEntry(numbersOfWrong.toFloat(), resources.getString(R.string.wrong)))

        val dataSet = PieDataSet(entries, "")

        val colors = listOf(
            resources.getColor(R.color.green),
            resources.getColor(R.color.red))

        dataSet.colors = colors
        dataSet.valueTextSize = 9f

        pc_quiz_result = view.findViewById(R.id.pc_quiz_result)

        val data = PieData(dataSet)
        // The formatter receives the chart so that it can format the values as percentages.
        data.setValueFormatter(PercentFormatter(pc_quiz_result))

        pc_quiz_result.data = data
        pc_quiz_result.isUsePercentValues = true
        pc_quiz_result.setEntryLabelTextSize(9f)
        pc_quiz_result.description = Description().apply {
            text = ""
        }
        pc_quiz_result.invalidate()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        afterViews()
    }

    fun afterViews() {

        // For any action other than QUIZ there is no retry, and the home button is relabelled
        // because it only goes back.
        if (action != QuizAction.QUIZ) {
            requireView().findViewById<Button>(R.id.btn_again).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_home).text = getString(R.string.go_back)
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_result)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter =
            QuizResultAdapter(questionList, answerList)

        requireView().findViewById<Button>(R.id.btn_home).setOnClickListener {
            // The quiz data is cleared before MainActivity is started.
            if (action == QuizAction.QUIZ) {
                (viewModel as QuizViewModel).clearData()
                startActivity(
                    Intent(
                        context,
                        MainActivity::class.java
                    )
                )
            } else {
                // Outside QUIZ mode, this returns to the previous fragment instead of starting an
                // activity.
                fragmentManager?.popBackStack()
            }
        }

        // This button is visible only in QUIZ mode, which keeps the QuizViewModel cast valid.
        // Observers of quizStatus receive RESTART before the data is cleared.
        requireView().findViewById<Button>(R.id.btn_again).setOnClickListener {
            (viewModel as QuizViewModel).quizStatus.value = Resource.success(QuizStatus.RESTART)
            (viewModel as QuizViewModel).clearData()
        }

    }
}
