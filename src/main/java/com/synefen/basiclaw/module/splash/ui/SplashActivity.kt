/*
 * Shows an animated splash, then branches on connectivity. When online, it fetches an app-open ad.
 * Once the fetch calls back and 1.5 s have passed while resumed, it asks AppOpenManager to show
 * the ad. That call's callback waits 200 ms while resumed, then opens MainActivity with a fade and
 * finishes. When offline, only a warning dialog appears, and nothing leaves the splash.
 */
package com.synefen.basiclaw.module.splash.ui

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.lib_core.dialog.MaterialDialogManager
import com.synefen.basiclaw.module.lib_core.helper.AppOpenManager
import com.synefen.basiclaw.module.main.ui.MainActivity
import kotlinx.coroutines.delay

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // animation
        findViewById<ImageView>(R.id.iv_company_logo).startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        )
        findViewById<TextView>(R.id.tv_company_name_pos).startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        )
        findViewById<TextView>(R.id.tv_company_name_pre).startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.fade_in)
        )
        findViewById<ImageView>(R.id.iv_loading).startAnimation(
            AnimationUtils.loadAnimation(this, R.anim.rotate)
        )

        // The offline branch never navigates; the dialog's button handler is empty, so the app
        // stays on this screen.
        if (NetworkUtils.isConnected()) {
            AppOpenManager.fetchAd(application) {
                // launchWhenResumed holds the block while the activity is not resumed, so the
                // delay and the ad wait until the splash is in front; the scope is cancelled on
                // destroy.
                this@SplashActivity.lifecycleScope.launchWhenResumed {
                    delay(1500)
                    AppOpenManager.showAdIfAvailable(application, this@SplashActivity) {
                        // Navigation is again tied to the resumed state, so it runs only once this
                        // activity is back in front.
                        this@SplashActivity.lifecycleScope.launchWhenResumed {
                            delay(200)
                            startActivity(
                                Intent(
                                    this@SplashActivity,
                                    MainActivity::class.java
                                )
                            )
                            // Called right after startActivity, so the fade replaces the default
                            // transition for this switch.
                            overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                            )
                            // Finishing removes the splash from the task, so Back in MainActivity
                            // does not return to it.
                            finish()
                        }
                    }
                }
            }
        } else {
            MaterialDialogManager().showSingleButtonDialog(
                this,
                resources.getString(R.string.dialog_warning_title),
                resources.getString(R.string.dialog_connect_to_network),
                resources.getString(R.string.dialog_button_ok)
            ) {}
        }
    }
}
