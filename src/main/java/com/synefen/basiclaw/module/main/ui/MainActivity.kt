/*
 * Home screen that builds a two-column grid of menu tiles from the view model and routes each tap
 * to a screen. It also subscribes to a push topic that matches the current locale and lets the
 * user switch language. onCreate must fill the view model's menu list before afterViews builds the
 * adapter over that same list, because the click handler looks items up by position. Picking a
 * language stores the locale, moves the push subscription and restarts this activity in a fresh
 * task so the new locale takes effect. Leaving the screen with Back takes two presses within two
 * seconds.
 */
package com.synefen.basiclaw.module.main.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.about.ui.AboutActivity
import com.synefen.basiclaw.module.base.BaseActivity
import com.synefen.basiclaw.module.full_text_web_view.ui.FullTextWebViewActivity
import com.synefen.basiclaw.module.intro.ui.IntroActivity
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.LanguageOption
import com.synefen.basiclaw.module.lib_core.firebase.FirebaseSubscriptionHelper
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.lib_core.util.ViewModelFactory
import com.synefen.basiclaw.module.main.adapter.HomeMenuAdapter
import com.synefen.basiclaw.module.main.model.MenuAction
import com.synefen.basiclaw.module.main.viewModel.MainViewModel
import com.synefen.basiclaw.module.practice_mode.ui.PracticeModeActivity
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import com.synefen.basiclaw.module.record.ui.RecordActivity
import timber.log.Timber
import java.util.Locale

class MainActivity : BaseActivity() {
    override fun drawerLayout(): DrawerLayout = this.findViewById(R.id.dl_main)

    override fun adViewContainer(): FrameLayout = this.findViewById(R.id.ad_view_container)

    lateinit var viewModel: MainViewModel

    private var doubleBackToExitPressedOnce = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The view model is scoped to this activity, so a rotation gets back the same instance.
        viewModel = ViewModelProvider(this, ViewModelFactory(application)).get(MainViewModel::class.java)


        toolbarTitle = resources.getString(R.string.app_name)
        // This must run before afterViews, which hands viewModel.homeMenuList to the adapter.
        viewModel.getHomeMenuList(this)


        // The token is only logged for debugging, and a failure is logged without affecting the
        // rest of setup.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.e(task.exception, "Firebase getInstance failed")
            } else {
                val token = task.result!!.token
                Timber.d("[DEBUG] Firebase getInstance token: $token")
            }
        }

        Timber.d("[DEBUG] get locale string: ${LocaleUtils.getLocale(this)}")

        // Topic choice works like this: a null or English locale gets English, and zh with country
        // CN gets simplified Chinese. Any other zh region, such as zh_TW or zh_HK, gets
        // traditional Chinese, and anything else, such as fr, gets English.
        val locale = LocaleUtils.getLocale(this)
        if(locale == null || locale.language == "en"){
            FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_ENGLISH)
        } else if(locale.language == "zh") { // if locale is Chinese (zh)
            // handle on region
            when(locale.country){
                "CN" -> FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_SIMPLIFIED_CHINESE)
                else -> FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_TRADITIONAL_CHINESE)
            }
        } else {
            // any other language falls back to English
            FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_ENGLISH)
        }


        // This runs last because it looks up views from the inflated layout and reads the menu
        // list loaded above.
        afterViews()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        // Selecting an options item opens the language picker with the first entry preselected.
        this.dialogManager.showSingleChoiceDialog(
            activity = this,
            title = getString(R.string.dialog_select_language),
            itemList = Constant.LANG_LIST,
            initialSelection = 0,
            positive = getString(R.string.dialog_button_ok),
            negative = getString(R.string.dialog_button_cancel),
            onPositive = { selected: String ->
                when (selected) {
                    LanguageOption.ZH_TW.string -> {
                        LocaleUtils.setLocale(this, Locale.TRADITIONAL_CHINESE)
                    }
                    LanguageOption.ZH_CN.string -> {
                        LocaleUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE)
                    }
                    LanguageOption.EN.string -> {
                        LocaleUtils.setLocale(this, Locale.ENGLISH)
                    }
                }

                FirebaseSubscriptionHelper.changeLanguageSubscription(selected)

                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            },
            onNegative = {

            }
        )

        return super.onOptionsItemSelected(item)
    }

    override fun afterViews() {
        super.afterViews()

        Timber.d("Main Activity after views")

        // The adapter is built on the view model's own list, so a position from the click callback
        // indexes the same item.
        val adapter = HomeMenuAdapter(R.layout.holder_home_menu, viewModel.homeMenuList)

        adapter.setOnItemClickListener { adapter, view, position ->
            val action = viewModel.homeMenuList[position].action
            // NEWS shows a notice and returns early without starting anything. Every other action
            // maps to its screen, and MainActivity is the fallback if the when yields null.
            startActivity(when (action) {
                MenuAction.QUIZ -> Intent(this, QuizActivity::class.java)
                MenuAction.ABOUT_US -> Intent(this, AboutActivity::class.java)
                MenuAction.QUIZ_RECORD -> Intent(this, RecordActivity::class.java)
                MenuAction.FULL_TEXT -> Intent(this, FullTextWebViewActivity::class.java)
                MenuAction.PRACTICE_MODE -> Intent(this, PracticeModeActivity::class.java)
                MenuAction.NEWS -> {
                    dialogManager
                            .showSingleButtonDialog(this,
                                    title = resources.getString(R.string.dialog_warning_title),
                                    content = resources.getString(R.string.news_no_news),
                                    positive = resources.getString(R.string.dialog_button_ok),
                                    onPositive = { })

                    return@setOnItemClickListener
                }
                else -> null
            } ?: Intent(this, MainActivity::class.java))
        }

        val homeMenu = findViewById<RecyclerView>(R.id.rv_main_home_menu)
        // The grid has two columns of tiles.
        homeMenu.layoutManager = GridLayoutManager(this, 2)
        homeMenu.adapter = adapter

        // Tapping the banner opens the intro screen.
        findViewById<ImageView>(R.id.iv_banner).setOnClickListener {
            startActivity(Intent(this, IntroActivity::class.java))
        }


    }

    override fun onBackPressed() {
        // A second press while the flag is still set exits through the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        // The first press only sets the flag and shows a hint.
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()

        // The flag is cleared after 2000 ms, so a press that comes later than two seconds starts
        // the cycle over.
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }


}
