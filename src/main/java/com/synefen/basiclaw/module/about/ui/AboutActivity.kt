/*
 * Shows an About screen with the installed app version and three buttons: rate the app in the
 * store, share a store link as plain text, and send a bug report email. onCreate inflates the
 * layout, sets the toolbar title, then calls afterViews, which binds the views. The inherited
 * drawer and ad container lookups depend on that same layout being set.
 */
package com.synefen.basiclaw.module.about.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.base.BaseActivity

class AboutActivity : BaseActivity() {

    companion object {
        const val BUG_REPORT_SUBJECT = "Bug Report - Basic Law Quiz"
    }

    /**
     * Both lookups only succeed after setContentView(R.layout.activity_about), because the IDs
     * live in that layout.
     */
    override fun drawerLayout(): DrawerLayout = findViewById(R.id.dl_about)

    override fun adViewContainer(): FrameLayout = findViewById(R.id.ad_view_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        toolbarTitle = resources.getString(R.string.about_us)

        // Called by hand after setContentView so that every findViewById inside it finds the
        // inflated views.
        afterViews()
    }

    @SuppressLint("SetTextI18n")
    override fun afterViews() {
        super.afterViews()
        // Flags 0 asks for basic package info only; versionName is passed into the string resource
        // as its format argument.
        findViewById<TextView>(R.id.tv_app_version).text = getString(
            R.string.splash_current_app_version,
            applicationContext.packageManager.getPackageInfo(
                packageName,
                0
            ).versionName
        )
        val activity = this
        findViewById<Button>(R.id.btn_rate_us).setOnClickListener {
            //Try Google play
            try {
                // The market: scheme only resolves when a store app handles it; any Throwable,
                // such as ActivityNotFoundException, drops to the web URL.
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )

            } catch (anfe: Throwable) {
                //Market (Google play) app seems not installed, let's try to open a webbrowser
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }
        }
        findViewById<Button>(R.id.btn_share).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(
                        R.string.share_app,
                        "https://play.google.com/store/apps/details?id=" + activity.packageName
                    )
                )
            }
            // Started without Intent.createChooser, so the system's default resolver decides which
            // app receives the share.
            activity.startActivity(shareIntent)
        }

        findViewById<Button>(R.id.btn_bug_report).setOnClickListener {
            activity.openEmail(
                subject = BUG_REPORT_SUBJECT
            )
        }
    }

}
