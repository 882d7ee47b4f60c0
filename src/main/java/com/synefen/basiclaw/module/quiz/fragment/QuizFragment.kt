/*
 * Runs the question-answering screen from an activity-scoped QuizViewModel, which is restarted
 * each time this view is built. LiveData from the view model drives the loading bar, countdown,
 * question text and a set of radio buttons rebuilt for every options list. Picking an option
 * enables Next and passes the clicked button to the view model. Next clears the selection and
 * calls answerQuestion, and every new question index disables Next again until an option is
 * chosen. bindings and viewModel are set in onCreateView before observe runs in onViewCreated,
 * because observe uses both.
 */
package com.synefen.basiclaw.module.quiz.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.synefen.basiclaw.App
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.FragmentQuizBinding
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.quiz.viewModel.QuizViewModel

import java.util.Locale

import timber.log.Timber

/** 答題*/
class QuizFragment : Fragment() {
    /**
     * Scoped to the activity, so the same instance is returned to any fragment of that activity
     * that asks for QuizViewModel.
     */
    private lateinit var viewModel: QuizViewModel
    lateinit var bindings: FragmentQuizBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        bindings = DataBindingUtil.inflate(inflater, R.layout.fragment_quiz, container, false)

        /** viewmodel*/
        viewModel = ViewModelProvider(requireActivity(), ViewModelFactory(App.app!!)).get(
            QuizViewModel::class.java
        )
        Timber.d("Quiz Fragment ${viewModel.questionIndex}")
        // Runs whenever the view is recreated, while the activity-scoped view model itself is
        // kept.
        viewModel.restart()
        bindings.vm = viewModel

        /** button*/
        bindings.btnNext.setOnClickListener {
            // Clears the old choice first so it does not stay checked when the next question's
            // options arrive.
            bindings.rgAnswerGroup.clearCheck()
            bindings.rgAnswerGroup.clearFocus()
            viewModel.answerQuestion()
        }

        // Lets long question text scroll inside the TextView.
        bindings.tvQuestion.movementMethod = ScrollingMovementMethod()
        return bindings.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not added twice when it is rebuilt.
        observe()
    }

    fun observe() {
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                bindings.pbLoading.visibility = View.VISIBLE
            } else {
                bindings.pbLoading.visibility = View.GONE
            }
        }
        viewModel.countDownTime.observe(viewLifecycleOwner) {
            bindings.countDownTime = it
        }
        // Sets the binding variable and also writes the HTML-rendered question straight into
        // tvQuestion.
        viewModel.questionData.observe(viewLifecycleOwner) {
            bindings.questionData = it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bindings.tvQuestion.text = Html.fromHtml(it.question, Html.FROM_HTML_MODE_COMPACT)
            } else {
                bindings.tvQuestion.text = Html.fromHtml(it.question)
            }
        }
        // Each index change disables Next until a radio button click enables it again.
        viewModel.questionIndex.observe(viewLifecycleOwner) {
            bindings.questionIndex = it
            bindings.btnNext.isEnabled = false
        }
        viewModel.questionAnswerOptions.observe(viewLifecycleOwner) { questionAnswerOptions ->
            bindings.rgAnswerGroup.removeAllViews() //reset radio button

            // Builds one button per option, so a list of three options yields tags ending in 0, 1
            // and 2.
            questionAnswerOptions.forEachIndexed { index, _ ->
                val button = RadioButton(context)
                val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    button.text = Html.fromHtml(
                        questionAnswerOptions[index],
                        Html.FROM_HTML_MODE_COMPACT
                    )
                } else {
                    button.text = Html.fromHtml(questionAnswerOptions[index])
                }
                // Each button needs a unique id for RadioGroup to track the checked button and
                // keep the choices exclusive.
                button.id = View.generateViewId()
                button.tag = Constant.RADIO_BUTTON_TAG_PREFIX + index
                // Locale equality includes country, so only a bare English locale gets the EN
                // size, and en_US gets the ZH size.
                if (LocaleUtils.getLocale(activity!!) == Locale.ENGLISH) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.RADIO_BUTTON_TEXT_SIZE_EN)
                } else {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.RADIO_BUTTON_TEXT_SIZE_ZH)
                }
                // Margins are set in raw pixels, not dp.
                params.setMargins(15, 15, 15, 15)
                button.layoutParams = params
                // Passes the clicked button itself, so the view model can read its tag.
                button.setOnClickListener {
                    bindings.btnNext.isEnabled = true
                    viewModel.onRadioButtonClicked(it)
                }
                bindings.rgAnswerGroup.addView(button)
            }
        }
    }

    /**
     * Only calls the superclass, so there is no fragment-specific cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
