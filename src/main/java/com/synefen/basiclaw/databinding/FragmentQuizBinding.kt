/*
 * Binding for a quiz question page: it exposes the question, answers, next button and progress
 * bar, and bind writes the countdown text and the question label. Only countDownTime and
 * questionIndex invalidate the binding when set. vm and questionData are stored without a rebind,
 * and bind does not read them.
 */
package com.synefen.basiclaw.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.quiz.model.QuestionData
import com.synefen.basiclaw.module.quiz.viewModel.QuizViewModel

/**
 * Hand-written equivalent of the generated binding for res/layout/fragment_quiz.xml: the layout
 * shows the countdown and the question number from its variables.
 */
class FragmentQuizBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root) {
    @JvmField val tvCountDown: TextView = root.findViewById(R.id.tv_count_down)
    @JvmField val tvQuestionNumber: TextView = root.findViewById(R.id.tv_question_number)
    @JvmField val tvQuestion: TextView = root.findViewById(R.id.tv_question)
    @JvmField val rgAnswerGroup: RadioGroup = root.findViewById(R.id.rg_answer_group)
    @JvmField val btnNext: Button = root.findViewById(R.id.btn_next)
    @JvmField val pbLoading: ProgressBar = root.findViewById(R.id.pb_loading)

    var vm: QuizViewModel? = null
    var questionData: QuestionData? = null
    /**
     * Shown as given, with no formatting; setting it schedules a rebind of the whole layout.
     */
    var countDownTime: String? = null
        set(value) { field = value; invalidateAll() }
    var questionIndex: Int? = null
        set(value) { field = value; invalidateAll() }

    override fun bind() {
        tvCountDown.text = countDownTime
        // questionIndex is zero-based, so index 0 shows "Q1" and index 4 shows "Q5"; a null index
        // clears the label.
        tvQuestionNumber.text = questionIndex?.let { "Q${it + 1}" }
    }
}
