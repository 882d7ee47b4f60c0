/*
 * Shows a quiz result list with one row per question, pairing each question with the answer string
 * at the same index in answerList. onCreateViewHolder stores the parent's context in mContext, and
 * onBindViewHolder then uses it for locale lookup, strings, colours and drawables. Binding picks
 * the question's language data by locale and renders the question as HTML. It turns the correct
 * answer's HTML into plain text and compares it with the selected answer. That one comparison sets
 * both the answer's colour and the correct-or-wrong icon. Row count comes from questionList, so
 * answerList needs at least as many entries.
 */
package com.synefen.basiclaw.module.quiz.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.quiz.model.Question
import com.synefen.basiclaw.module.quiz.model.QuestionData

import java.util.Locale

class QuizResultAdapter(
    val questionList: List<Question>,
    val answerList: List<String>
) : RecyclerView.Adapter<QuizResultAdapter.QuizResultHolder>() {
    /**
     * Assigned only in onCreateViewHolder, so binding works only after at least one holder has
     * been created.
     */
    lateinit var mContext: Context

    /**
     * Looks up the holder_quiz_result child views once per inflated row, so rebinding reuses them.
     */
    class QuizResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var questionNumber: TextView = itemView.findViewById(R.id.tv_question_number)
        var questionBody: TextView = itemView.findViewById(R.id.tv_question_body)
        var questionCorrectAnswer: TextView = itemView.findViewById(R.id.tv_correct_answer)
        var imageViewCorrectness: ImageView = itemView.findViewById(R.id.iv_correctness)
        var selectedAnswer: TextView = itemView.findViewById(R.id.tv_selected_answer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizResultHolder {
        mContext = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_quiz_result, parent, false)
        return QuizResultHolder(view)
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    /**
     * Locale equality checks language and country, so zh_TW maps to langZh and zh_CN to langCn.
     * Any other locale, such as zh_HK or en_US, falls back to langEn.
     */
    override fun onBindViewHolder(holder: QuizResultHolder, position: Int) {
        val locale = LocaleUtils.getLocale(mContext)
        val langdata: QuestionData
        if (locale == Locale.TRADITIONAL_CHINESE) {
            langdata = questionList[position].langZh
        } else if (locale == Locale.SIMPLIFIED_CHINESE) {
            langdata = questionList[position].langCn
        } else {
            langdata = questionList[position].langEn
        }
        // Position is zero-based, so position 0 is labelled "Q1:".
        holder.questionNumber.text = "Q${position + 1}:"

        // The flag-taking fromHtml overload exists only from API 24, and older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.questionBody.text = Html.fromHtml(langdata.question, Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.questionBody.text = Html.fromHtml(langdata.question)
        }

        // Converting to plain text lets the correct answer be compared with the stored selected
        // answer, so markup such as bold tags around "A" reduces to "A".
        val correctAnswer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(langdata.correctAnswer, Html.FROM_HTML_MODE_COMPACT).toString()
        } else {
            Html.fromHtml(langdata.correctAnswer).toString()
        }
        holder.questionCorrectAnswer.text = mContext.resources.getString(
            R.string.correct_answer_label,
            correctAnswer
        )

        holder.selectedAnswer.text = answerList[position]

        // The comparison is exact and case-sensitive, so "a" against "A" or a trailing space shows
        // red.
        if (correctAnswer == answerList[position]) {
            holder.selectedAnswer.setTextColor(mContext.resources.getColor(R.color.green))
        } else {
            holder.selectedAnswer.setTextColor(mContext.resources.getColor(R.color.red))
        }

        // Repeats the comparison above, so the icon and the text colour always agree.
        holder.imageViewCorrectness.setImageDrawable(
            if (correctAnswer == answerList[position]) {
                mContext.resources.getDrawable(R.drawable.img_quiz_result_correct)
            } else {
                mContext.resources.getDrawable(R.drawable.img_quiz_result_wrong)
            }
        )
    }
}
