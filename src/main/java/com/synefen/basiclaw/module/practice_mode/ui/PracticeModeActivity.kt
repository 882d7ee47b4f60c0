/*
 * Runs a practice quiz screen where each answer is checked and explained in a single reusable
 * result dialog. onCreate binds the view model to the layout and calls afterViews. afterViews
 * builds the dialog, wires the Next and End buttons, then starts observe. Picking an option
 * enables Next and passes the button to the view model, and Next calls answerQuestion, sometimes
 * only after an interstitial ad closes. The answerResult observer fills the dialog, and its button
 * calls nextQuestion and hides the dialog, so the cycle repeats until End shows a summary and
 * finishes the activity.
 */
package com.synefen.basiclaw.module.practice_mode.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.daasuu.bl.ArrowDirection
import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityPracticeModeBinding
import com.synefen.basiclaw.module.base.BaseActivity
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.dialog.CustomViewHelper
import com.synefen.basiclaw.module.lib_core.px
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.practice_mode.viewModel.PracticeModeViewModel
import com.synefen.basiclaw.module.quiz.model.QuestionData
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import java.util.Locale
import kotlin.random.Random
import timber.log.Timber

class PracticeModeActivity : BaseActivity() {

    private lateinit var customViewHelper : CustomViewHelper
    lateinit var bindings : ActivityPracticeModeBinding
    lateinit var viewModel : PracticeModeViewModel

    var dialog : MaterialDialog? = null

    override fun drawerLayout(): DrawerLayout {
        return findViewById(R.id.dl_practice_mode)
    }

    override fun adViewContainer(): FrameLayout {
        return findViewById(R.id.ad_view_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings = DataBindingUtil.setContentView(this, R.layout.activity_practice_mode)
        val viewModelFactory = ViewModelFactory(application)
        // The view model comes from the activity-scoped provider, so the same instance and its
        // LiveData survive configuration changes while this activity re-binds to it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PracticeModeViewModel::class.java)
        bindings.vm = viewModel
        // Without a lifecycle owner, data-binding expressions on the view model's LiveData would
        // not refresh the layout.
        bindings.lifecycleOwner = this
        fetchAd()
        toolbarTitle = getString(R.string.practice_mode)
        bindings.tvQuestion.movementMethod = ScrollingMovementMethod()
        afterViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The answer dialog is only hidden between answers, so it is closed here.
        dialog?.dismiss()
        // Clearing the callback and the reference means a pending ad can no longer call
        // answerQuestion or fetchAd on this destroyed activity.
        mInterstitialAd?.fullScreenContentCallback = null
        mInterstitialAd = null
    }

    override fun afterViews() {
        super.afterViews()
        // nextInt's upper bound is exclusive, so adIndex is 0 to 3 and stays fixed for the life of
        // this screen.
        val adIndex = Random.nextInt(0, 4)
        // One dialog and one helper serve both per-answer results and the final summary, and each
        // use overwrites the content set by the previous one.
        dialog = dialogManager.setCustomView(this, R.layout.dialog_answer_result)
        customViewHelper = CustomViewHelper(dialog!!.getCustomView())
        bindings.btnNext.setOnClickListener {
            // Show an interstitial ad every (5 + adIndex) answered questions
            if(viewModel.totalAnsweredQuestion.value!! > 0 && (viewModel.totalAnsweredQuestion.value?.rem(Constant.FULL_VIEW_AD_QUESTION_COUNT + adIndex) == 0)){
                if(mInterstitialAd == null){
                    // With no ad loaded, the answer is submitted at once and a new ad is requested
                    // so a later milestone can show one.
                    viewModel.answerQuestion()
                    fetchAd()
                }else{
                    // The answer is submitted only from the dismiss or failure callbacks, so the
                    // result dialog never opens underneath a full-screen ad.
                    mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            viewModel.answerQuestion()
                            fetchAd()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                            // Called when ad fails to show.
                            viewModel.answerQuestion()
                            fetchAd()
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            mInterstitialAd = null
                        }
                    }
                    mInterstitialAd?.show(this)
                }
            }else{
                viewModel.answerQuestion()
            }

        }

        bindings.btnEnd.setOnClickListener {
            // clearAll runs before the summary text reads timeData, numbersOfCorrect and
            // totalAnsweredQuestion below.
            viewModel.clearAll()
            customViewHelper.setIcon { iconImageView ->
                iconImageView.visibility = View.GONE
            }
            customViewHelper.setMainContent { textView ->
                textView.text = getString(R.string.total_practice_time_label, viewModel.timeData.value)
            }
            customViewHelper.setSubContent { textView ->
                val text = getString(R.string.practice_result_label, viewModel.numbersOfCorrect.value.toString(), viewModel.totalAnsweredQuestion.value.toString())
                // The summary string is parsed as HTML. The two-argument fromHtml exists only from
                // API 24, so older versions fall back to the deprecated one-argument form.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) textView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
                else textView.text = Html.fromHtml(text)
            }
            customViewHelper.setButton{ materialButton ->
                materialButton.text = getString(R.string.dialog_button_ok)
            }
            // This replaces any per-answer button action, so tapping the summary button closes the
            // dialog and ends the activity.
            customViewHelper.setButtonAction {
                dialog!!.dismiss()
                finish()
            }
            dialog!!.show()
        }

        observe()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_quiz_and_practice, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item returns true, so selections are never passed on as unhandled.
        super.onOptionsItemSelected(item)
        when(item.itemId){
            R.id.menu_question_error_report ->{
                val questionData = viewModel.currentQuestion
                Timber.d("[DEBUG] question error ${questionData}")
                // The subject combines QuizActivity's shared error subject with the current
                // question id.
                openEmail(
                    subject = "${QuizActivity.QUESTION_ERROR_SUBJECT} : ${questionData.id}"
                    )

                return true
            }
            else ->{
                return true
            }
        }
    }

    fun observe(){
        // Question text may contain HTML markup, so it is parsed rather than set as plain text.
        viewModel.questionData.observe(this, resolve<QuestionData>{ question ->
            bindings.questionData = question
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) bindings.tvQuestion.text = Html.fromHtml(question.question, Html.FROM_HTML_MODE_COMPACT)
            else bindings.tvQuestion.text = Html.fromHtml(question.question)
        })

        viewModel.questionAnswerOptions.observe(this, resolve<List<String>>{ questionList ->
            bindings.rgAnswerGroup.removeAllViews()
            Timber.d("[DEBUG] question answer options: ${questionList}")
            for(index in questionList.indices){
                val radioButton = RadioButton(this)
                val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) radioButton.text = Html.fromHtml(questionList[index], Html.FROM_HTML_MODE_COMPACT)
                else radioButton.text = Html.fromHtml(questionList[index])
                // RadioGroup tracks the single checked button by view id, so each dynamically
                // created button needs its own unique id.
                radioButton.id = View.generateViewId()
                // The tag pairs the prefix with the option's position in the list. For example,
                // the third option gets the prefix followed by 2.
                radioButton.tag = Constant.RADIO_BUTTON_TAG_PREFIX + index
                // English uses one text size constant and every other locale uses the second one.
                if(LocaleUtils.getLocale(this@PracticeModeActivity) == Locale.ENGLISH) radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.RADIO_BUTTON_TEXT_SIZE_EN)
                else radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Constant.RADIO_BUTTON_TEXT_SIZE_ZH)
                // setMargins takes raw pixels, so these 15-pixel margins do not scale with screen
                // density.
                params.setMargins(15, 15, 15, 15)
                radioButton.layoutParams = params
                radioButton.setOnClickListener {
                    // Next stays unusable until an option is picked, and this click turns it on.
                    bindings.btnNext.isEnabled = true
                    viewModel.onRadioButtonClicked(it)
                }
                bindings.rgAnswerGroup.addView(radioButton)
            }
        })

        viewModel.answerResult.observe(this, Observer { result ->
            Timber.d("[DEBUG] answer result: ${result}")
            // A null result is skipped, so the dialog opens only when a real answer result is
            // posted.
            result?.let{
                customViewHelper.setIcon { iconImageView ->
                    if(result.isCorrect) iconImageView.setImageDrawable(iconImageView.resources.getDrawable(R.drawable.ic_tick))
                    else iconImageView.setImageDrawable(iconImageView.resources.getDrawable(R.drawable.ic_cross))
                }
                customViewHelper.setMainContent { textView ->
                    textView.text = getString(R.string.practice_mode_answer_dialog_selected_answer, result.selectedAnswer)
                    if(result.isCorrect) textView.setTextColor(textView.resources.getColor(R.color.green))
                    else textView.setTextColor(textView.resources.getColor(R.color.red))
                }
                customViewHelper.setSubContent { textView ->
                    val answer : Spanned = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(result.questionData.correctAnswer, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(result.questionData.correctAnswer)
                    textView.text= getString(R.string.practice_mode_answer_dialog_correct_answer, answer)
                }
                customViewHelper.setInfoButtonAction { imageButton ->
                    val inflater: LayoutInflater = LayoutInflater.from(this@PracticeModeActivity)
                    // The popup layout is inflated without a parent because the popup helper
                    // supplies its own window.
                    val bubbleLayout: View = inflater.inflate(R.layout.layout_question_popup, null)
                    val popupWindow = BubblePopupHelper.create(this@PracticeModeActivity, bubbleLayout as BubbleLayout)

                    val infoLocation = IntArray(2)
                    imageButton.getLocationInWindow(infoLocation)
                    // The arrow points left, back toward the info button, because the bubble is
                    // placed to the button's right.
                    bubbleLayout.arrowDirection = ArrowDirection.LEFT
                    Timber.d("[DEBUG] info button view location ${infoLocation[0]}")
                    Timber.d("[DEBUG] info button view width ${imageButton.width}")
                    Timber.d("[DEBUG] dialog view width ${dialog?.view?.width}")
                    popupWindow.contentView.findViewById<TextView>(R.id.tv_bubble_content).text = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(result.questionData.question, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(result.questionData.question)
                    // x is the button's window x plus its width, so the bubble starts at the
                    // button's right edge. y is the button height minus half its window y minus
                    // 12f.px(). For a 48-pixel button at window y 800, that is 48 − 400 −
                    // 12f.px().
                    popupWindow.showAtLocation(imageButton, Gravity.NO_GRAVITY, infoLocation[0] + imageButton.width, (imageButton.height - (infoLocation[1] / 2) - 12f.px()).toInt())
                }
                customViewHelper.setButtonAction {
                    // nextQuestion is requested before hiding, and hide rather than dismiss keeps
                    // this dialog and its helper ready for the next answer.
                    viewModel.nextQuestion()
                    dialog!!.hide()
                }
                dialog!!.show()
            }
        })
    }
}
