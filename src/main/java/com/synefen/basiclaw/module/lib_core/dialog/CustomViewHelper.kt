/*
 * Gives callers access to the icon, the two text views, the button and the info icon of an
 * inflated dialog layout, without them needing to know the view IDs. Each view is looked up once
 * when the helper is built. Callers then style a view through a lambda, or attach click handlers
 * to the button and the info icon.
 */
package com.synefen.basiclaw.module.lib_core.dialog

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.synefen.basiclaw.R

/**
 * The passed view must contain all five IDs, because every lookup runs in the constructor.
 */
class CustomViewHelper(customView: View) {
    private var correctnessIcon
            = customView.findViewById<ImageView>(R.id.iv_correctness_icon)
    private val selectedAnswer
            = customView.findViewById<TextView>(R.id.tv_selectedAnswer)
    private val correctAnswer
            = customView.findViewById<TextView>(R.id.tv_correctAnswer)
    private val btnNextQuestion
            = customView.findViewById<Button>(R.id.btn_next_question)
    private val checkQuestionIcon
            = customView.findViewById<ImageView>(R.id.iv_check_question)

    fun setIcon(action: (ImageView) -> Unit) {
        action(correctnessIcon)
    }

    fun setMainContent(action: (TextView) -> Unit) {
        action(selectedAnswer)
    }

    fun setSubContent(action: (TextView) -> Unit) {
        action(correctAnswer)
    }

    fun setButton(action: (Button) -> Unit) {
        action(btnNextQuestion)
    }

    /**
     * Each call replaces the button's earlier listener. The lambda is not given the clicked view.
     */
    fun setButtonAction(action: () -> Unit) {
        btnNextQuestion.setOnClickListener { action() }
    }

    /**
     * Unlike setButtonAction, this passes the clicked view on to the action.
     */
    fun setInfoButtonAction(action: (View) -> Unit) {
        checkQuestionIcon.setOnClickListener { action(it) }
    }
}
