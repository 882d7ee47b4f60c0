/*
 * Robolectric tests of the home screen: the menu grid, the navigation drawer, the language dialog,
 * double back to exit, and the splash screen with no network. Most checks read, from the
 * activity's shadow, which activity a click would start, and follow with AppHost only when the
 * next screen is inspected. The language test goes furthest: each choice restarts home, and the
 * new home's quiz and full-text screens must show that language's question, answer text size and
 * page.
 */
package com.synefen.basiclaw.module.main

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.navigation.NavigationView
import com.synefen.basiclaw.AppHost
import com.synefen.basiclaw.R
import com.synefen.basiclaw.databinding.ActivityFullTextWebViewBinding
import com.synefen.basiclaw.module.about.ui.AboutActivity
import com.synefen.basiclaw.module.full_text_web_view.ui.FullTextWebViewActivity
import com.synefen.basiclaw.module.intro.ui.IntroActivity
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.main.ui.MainActivity
import com.synefen.basiclaw.module.news.ui.NewsActivity
import com.synefen.basiclaw.module.practice_mode.ui.PracticeModeActivity
import com.synefen.basiclaw.module.quiz.ui.QuizActivity
import com.synefen.basiclaw.module.record.ui.RecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Pops the next started intent, so each call uses up one start and gives null when none is
     * queued.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className
    private fun menu(home: MainActivity) = home.findViewById<RecyclerView>(R.id.rv_main_home_menu)
    /**
     * MaterialDialog keeps its message in the library's md_text_message view.
     */
    private fun dialogMessage(dialog: MaterialDialog) = dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString()

    @Test
    fun homeMenuOpensEachScreenNewsShowsANoticeAndTheBannerOpensTheIntro() {
        val home = AppHost.startFromLauncher()
        // Entry 4 (News) is left out here because it shows a dialog instead of starting a screen.
        val opened = listOf(0, 1, 2, 3, 5).map { menu(home).getChildAt(it).performClick(); home.started() }
        assertEquals(listOf(QuizActivity::class.java, PracticeModeActivity::class.java, RecordActivity::class.java,
            FullTextWebViewActivity::class.java, AboutActivity::class.java).map { it.name }, opened)

        menu(home).getChildAt(4).performClick()
        // With no news, nothing starts and a notice dialog is shown instead.
        assertNull(home.started())
        val notice = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.news_no_news), dialogMessage(notice))
        notice.getActionButton(WhichButton.POSITIVE).performClick()

        home.findViewById<View>(R.id.iv_banner).performClick()
        val intro = AppHost.follow(home, IntroActivity::class.java)
        assertEquals("Introduction", intro.text(R.id.tool_bar_title))
        assertEquals(app.getString(R.string.intro_body), intro.text(R.id.tv_body))
        // The intro body scrolls inside its own text view.
        assertTrue(intro.findViewById<TextView>(R.id.tv_body).movementMethod is ScrollingMovementMethod)
    }

    @Test
    fun drawerOpensEveryScreenAndCloses() {
        val home = AppHost.startFromLauncher()
        val drawer = home.findViewById<DrawerLayout>(R.id.dl_main)
        val nav = home.findViewById<NavigationView>(R.id.nav_view)
        val routes = listOf(
            R.id.menu_home to MainActivity::class.java, R.id.menu_start_quiz to QuizActivity::class.java,
            R.id.menu_practice to PracticeModeActivity::class.java, R.id.menu_quiz_record to RecordActivity::class.java,
            R.id.menu_about_us to AboutActivity::class.java, R.id.menu_full_text to FullTextWebViewActivity::class.java,
            R.id.menu_news to NewsActivity::class.java, R.id.menu_intro to IntroActivity::class.java)
        for ((item, screen) in routes) {
            // Opened without animation so the drawer is fully open before the item is chosen.
            drawer.openDrawer(GravityCompat.START, false)
            shadowOf(Looper.getMainLooper()).idle()
            nav.menu.performIdentifierAction(item, 0)
            // A second of looper time lets work posted by the item selection run before the
            // drawer's closing slide is pumped below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            drawer.computeScroll() // the closing slide, as drawing the next frame would run it
            shadowOf(Looper.getMainLooper()).idle()
            // Home is a route too, so choosing it starts a new MainActivity as well.
            assertEquals(screen.name, home.started())
            // Each choice must close the drawer, so the next round opens it again from closed.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
        nav.menu.performIdentifierAction(R.id.menu_news, 0)
        val news = AppHost.follow(home, NewsActivity::class.java)
        assertEquals("News", news.text(R.id.tool_bar_title))
        // The news screen has its own drawer, with a menu of the same eight destinations as the
        // routes above.
        assertEquals(8, news.findViewById<DrawerLayout>(R.id.dl_intro).findViewById<NavigationView>(R.id.nav_view).menu.size())
    }

    @Test
    fun languageChoiceDecidesLocaleQuestionsFullTextAndPushTopic() {
        // One question is enough, because only its text in the chosen language is checked.
        AppHost.writeQuestions(1)
        var home = AppHost.startFromLauncher()
        AppHost.subscribedTopic("EN")
        // Calls the options handler directly with a fake menu item instead of opening the toolbar
        // menu.
        home.onOptionsItemSelected(RoboMenuItem(R.id.menu_language))
        shadowOf(Looper.getMainLooper()).idle()
        val cancelled = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = cancelled.getRecyclerView()
        // This order fixes the checkItem indexes below: 0 for traditional Chinese, 1 for
        // simplified, 2 for English.
        assertEquals(listOf("繁體中文", "简体中文", "English"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_title).text.toString() })
        // Cancelling keeps the stored English locale and restarts nothing.
        cancelled.getActionButton(WhichButton.NEGATIVE).performClick()
        assertEquals(Locale.ENGLISH, LocaleUtils.getLocale(app))
        assertNull(home.started())

        // questionTag is the suffix writeQuestions gives that language's question text, textSize
        // is the answer button size RadioButton.textSize reports, and fullText is the language
        // folder in the full-text page address.
        data class Choice(val locale: Locale, val topic: String, val questionTag: String, val textSize: Float, val fullText: String)
        val choices = listOf(
            Choice(Locale.TRADITIONAL_CHINESE, "ZH-TW", " zh", 16f, "tc"),
            Choice(Locale.SIMPLIFIED_CHINESE, "ZH-CN", " cn", 16f, "gb"),
            Choice(Locale.ENGLISH, "EN", "", 12f, "en"))
        // The index of each choice is its position in the dialog list, so choices must keep the
        // list's order.
        choices.forEachIndexed { index, choice ->
            home.onOptionsItemSelected(RoboMenuItem(R.id.menu_language))
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.checkItem(index)
            dialog.getActionButton(WhichButton.POSITIVE).performClick()
            assertEquals(choice.locale, LocaleUtils.getLocale(app))
            // The topic is checked before following the restart that the choice causes.
            AppHost.subscribedTopic(choice.topic)
            // The old home is replaced, so later clicks go to the restarted screen.
            home = AppHost.follow(home, MainActivity::class.java)

            menu(home).getChildAt(0).performClick()
            val quiz = AppHost.follow(home, QuizActivity::class.java)
            // Questions load asynchronously, so the test waits until answer buttons exist.
            val answers = AppHost.waitFor { quiz.findViewById<RadioGroup>(R.id.rg_answer_group).takeIf { it.childCount > 0 } }
            assertEquals("Question 1${choice.questionTag}", quiz.text(R.id.tv_question))
            // Chinese answers are 16 and English 12 in the units textSize reports.
            assertEquals(choice.textSize, (answers.getChildAt(0) as RadioButton).textSize)

            menu(home).getChildAt(3).performClick()
            val fullText = AppHost.follow(home, FullTextWebViewActivity::class.java)
            // The web view's last loaded address must carry the chosen language's folder; bindings
            // is the screen's ActivityFullTextWebViewBinding.
            assertEquals("https://www.basiclaw.gov.hk/pda/${choice.fullText}/basiclawtext/index.html",
                shadowOf(fullText.bindings.wvFullText).lastLoadedUrl)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesHome() {
        val home = AppHost.startFromLauncher()
        // The first back only shows the warning toast.
        home.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        // After 2.1 s the two-second window has passed, so this press warns again instead of
        // leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        home.onBackPressed()
        assertFalse(home.isFinishing)
        // 1.9 s later is within two seconds of the previous press, so this third press finishes
        // home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun splashWithoutNetworkAsksToConnectAndStays() {
        // A null active network reads as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = AppHost.launch()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.dialog_connect_to_network), dialogMessage(dialog))
        // A real-time sleep, so a timed splash delay would have passed; even then nothing may
        // start while offline.
        Thread.sleep(2000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(splash.started())
    }
}
