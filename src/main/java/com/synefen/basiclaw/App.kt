/*
 * Sets up process-wide services when the application starts: logging through Timber, Joda time
 * zone data, mobile ads, and the notification channel used for FCM messages. attachBaseContext
 * runs first and swaps in a locale-adjusted context. onCreate then initialises the libraries and
 * finally publishes the instance in the companion field.
 */
package com.synefen.basiclaw

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.miscellaneous.CrashlyticsTree
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber

@Suppress("unused")
class App : Application() {

    companion object {
        /**
         * Stays null until onCreate reaches its last line, so any code that reads it earlier in
         * startup gets null.
         */
        var app: Application? = null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(CrashlyticsTree())

        JodaTimeAndroid.init(this)

        MobileAds.initialize(applicationContext) { status: InitializationStatus ->
            Timber.i("[DEBUG] mobile ads initialize status $status")
        }

        createAppNotificationChannel()

        app = this
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleUtils.onAttach(base))

        // Installed after super.attachBaseContext because it needs the attached base context to
        // locate the secondary dex files.
        MultiDex.install(this)
    }

    private fun createAppNotificationChannel() {
        // Notification channels only exist from API 26 (O) on; on older versions nothing is
        // created and notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_notification_channel_name)
            val descriptionText = getString(R.string.app_notification_channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(
                Constant.FCM_CHANNEL_ID,
                name,
                importance
            )
            mChannel.description = descriptionText
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
    }
}
