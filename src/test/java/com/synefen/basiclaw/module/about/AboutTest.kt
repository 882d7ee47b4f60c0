/*
 * Robolectric tests of the About screen, reached from the sixth home menu entry: its version label
 * and its rate, share and bug-report actions. Started intents are read back from the activity's
 * shadow. The bug report's result is fed back through receiveResult to check the toast it
 * triggers. The second test makes Robolectric resolve intents against registered activities, so
 * the store link has no handler and the web link is used.
 */
package com.synefen.basiclaw.module.about

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synefen.basiclaw.AppHost
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.about.ui.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The store page's web address; the share text and the rate fallback both use it.
     */
    private val webLink = "https://play.google.com/store/apps/details?id=com.synefen.basiclaw"

    private fun openAbout(): AboutActivity {
        val home = AppHost.startFromLauncher()
        home.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(5).performClick()
        return AppHost.follow(home, AboutActivity::class.java)
    }

    @Test
    fun aboutShowsTheVersionRatesSharesAndReportsBugs() {
        val about = openAbout()
        assertEquals("Version 1.0", about.findViewById<TextView>(R.id.tv_app_version).text.toString())

        about.findViewById<Button>(R.id.btn_rate_us).performClick()
        // Robolectric accepts any intent until activity checking is turned on, so the first
        // choice, the store app's link, is the one started.
        assertEquals("market://details?id=com.synefen.basiclaw", shadowOf(about).nextStartedActivity.dataString)

        about.findViewById<Button>(R.id.btn_share).performClick()
        val share = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.share_app, webLink), share.getStringExtra(Intent.EXTRA_TEXT))

        about.findViewById<Button>(R.id.btn_bug_report).performClick()
        // The mail intent is started for a result, so it comes from the for-result queue, not
        // nextStartedActivity.
        val mail = shadowOf(about).nextStartedActivityForResult
        assertEquals("Bug Report - Basic Law Quiz", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT))
        // An OK result from the mail app is what shows the success toast.
        shadowOf(about).receiveResult(mail.intent, Activity.RESULT_OK, null)
        assertEquals(app.getString(R.string.about_bug_report_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateUsOpensTheWebLinkWhenNoStoreAppTakesIt() {
        val about = openAbout()
        // From here an intent starts only if some registered activity handles it, and only the
        // browser is registered, for the web link alone.
        shadowOf(app).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(webLink)), browser)
        about.findViewById<Button>(R.id.btn_rate_us).performClick()
        assertEquals(webLink, shadowOf(about).nextStartedActivity.dataString)
    }
}
