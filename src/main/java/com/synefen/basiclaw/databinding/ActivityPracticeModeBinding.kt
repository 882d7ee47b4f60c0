/*
 * Binding for the practice screen: it holds the timer, score, question, answer and button views,
 * and bind copies the view model's elapsed time and correct count into the timer and score texts.
 * Setting vm invalidates the binding so bind runs again. bind registers both LiveData in local
 * field slots 0 and 1, the two slots the constructor reserves, so any later change to either also
 * triggers a rebind.
 */
package com.synefen.basiclaw.databinding

import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.practice_mode.viewModel.PracticeModeViewModel
import com.synefen.basiclaw.module.quiz.model.QuestionData

/**
 * Hand-written equivalent of the generated binding for res/layout/activity_practice_mode.xml: the
 * layout shows vm.timeData and vm.numbersOfCorrect, observed through the binding's lifecycle owner.
 */
class ActivityPracticeModeBinding(component: DataBindingComponent?, root: View) : HandWrittenBinding(component, root, 2) {
    @JvmField val tvTime: TextView = root.findViewById(R.id.tv_time)
    @JvmField val tvScore: TextView = root.findViewById(R.id.tv_score)
    @JvmField val tvQuestion: TextView = root.findViewById(R.id.tv_question)
    @JvmField val rgAnswerGroup: RadioGroup = root.findViewById(R.id.rg_answer_group)
    @JvmField val btnNext: Button = root.findViewById(R.id.btn_next)
    @JvmField val btnEnd: Button = root.findViewById(R.id.btn_end)

    var vm: PracticeModeViewModel? = null
        set(value) { field = value; invalidateAll() }
    /**
     * Stored for callers only; bind never reads it, so setting it refreshes no view.
     */
    var questionData: QuestionData? = null

    override fun bind() {
        updateLiveDataRegistration(0, vm?.timeData)
        updateLiveDataRegistration(1, vm?.numbersOfCorrect)
        tvTime.text = vm?.timeData?.value
        // With no vm or no count the score text is cleared, not set to 0.
        tvScore.text = vm?.numbersOfCorrect?.value?.toString()
    }
}
