/*
 * Robolectric tests of the services the app sets up at launch: crash logging through Timber,
 * time-zone data, the notification channel, the locale, push messages and topics, anonymous
 * sign-in and the ad banner. Each test starts the app through AppHost and then inspects platform
 * shadows or the files the Firebase libraries keep in the app's data directory. Checks on those
 * files poll with AppHost.waitFor until the expected content appears instead of reading them once.
 */
package com.synefen.basiclaw

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.ads.AdView
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.synefen.basiclaw.module.about.ui.AboutActivity
import com.synefen.basiclaw.module.lib_core.firebase.AppFirebaseMessagingService
import com.synefen.basiclaw.module.lib_core.miscellaneous.CrashlyticsTree
import com.synefen.basiclaw.module.lib_core.util.LocaleUtils
import com.synefen.basiclaw.module.main.ui.MainActivity
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber
import java.io.File
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AppServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access rereads the shadow and sees notifications posted or cancelled since
     * the last check.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun appSetsUpCrashLoggingTimeZonesTheNotificationChannelAndItsLocale() {
        AppHost.startFromLauncher()
        assertTrue(Timber.forest().any { it is CrashlyticsTree })
        // DateTimeZone.forID throws for an id it cannot resolve, so this only passes if time-zone
        // data is available after startup.
        assertEquals("Asia/Hong_Kong", DateTimeZone.forID("Asia/Hong_Kong").id)
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("fcm_notification")
        assertEquals(app.getString(R.string.app_notification_channel_name), channel.name)
        assertEquals(app.getString(R.string.app_notification_channel_description), channel.description)
        // The first locale in the resource configuration must be the stored one, which shows
        // startup applied it to resources.
        assertEquals(LocaleUtils.getLocale(app), app.resources.configuration.locales[0])
    }

    @Test
    fun aPushMessageIsPostedAsANotificationOnlyWhileAScreenIsInFront() {
        val home = AppHost.startFromLauncher()
        // as the push service hands over a notification message
        val message = RemoteMessage(Bundle().apply {
            putString("google.message_id", "m1")
            putString("from", "/topics/EN")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New questions")
            putString("gcm.n.body", "Try the new questions")
        })
        // Created directly rather than started by an intent, so the test calls onMessageReceived
        // itself on the main thread.
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(message)
        // Runs any work the service queued on the main looper before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        // single also fails if the message was posted twice.
        val posted = notifications.single()
        assertEquals("fcm_notification", posted.channelId)
        assertEquals("New questions", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Try the new questions", posted.extras.getString(Notification.EXTRA_TEXT))

        // Cancelling first lets the emptiness check below see only what the second message would
        // post.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // After pausing home, no screen is in front, so the same message must post nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home)
        service.onMessageReceived(message)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun homeSubscribesToThePushTopicOfTheStoredLocale() {
        AppHost.startFromLauncher()
        // No locale is stored yet, so home subscribes to EN.
        AppHost.subscribedTopic("EN")
        // Hong Kong Chinese maps to the traditional topic, and French, which has no topic of its
        // own, falls back to EN.
        for ((locale, topic) in listOf(Locale.SIMPLIFIED_CHINESE to "ZH-CN", Locale("zh", "HK") to "ZH-TW",
                Locale.FRENCH to "EN", Locale.TRADITIONAL_CHINESE to "ZH-TW")) {
            LocaleUtils.setLocale(app, locale)
            // A new home is built after each change so it reads the newly stored locale and
            // subscribes again.
            Robolectric.buildActivity(MainActivity::class.java).setup()
            AppHost.subscribedTopic(topic)
        }
    }

    @Test
    fun screensSignInAnonymouslyOnceAndThenUseThatUser() {
        // Clears FirebaseAuth's cached instance by reflection so this test begins with no user
        // from an earlier test.
        FirebaseAuth::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val home = AppHost.startFromLauncher()
        val user = FirebaseAuth.getInstance().currentUser!!.uid
        // Child 5 of the home menu opens About; that second screen must reuse the anonymous user,
        // not sign in again.
        home.findViewById<RecyclerView>(R.id.rv_main_home_menu).getChildAt(5).performClick()
        AppHost.follow(home, AboutActivity::class.java)
        assertEquals(user, FirebaseAuth.getInstance().currentUser!!.uid)
    }

    @Test
    fun onlyWarningsErrorsAndAssertsReachCrashReporting() {
        AppHost.startFromLauncher()
        // A random mark keeps this test's lines apart from anything earlier tests left in the
        // report files.
        val mark = UUID.randomUUID().toString()
        Timber.v("$mark-verbose")
        Timber.d("$mark-debug")
        Timber.i("$mark-info")
        Timber.w("$mark-warn")
        Timber.e("$mark-error")
        Timber.wtf("$mark-assert")
        Timber.e(IllegalStateException("$mark-exception"))
        // The crash-report store; files whose names start with userlog hold log lines, and those
        // starting with event hold recorded exceptions.
        val reports = File(FirebaseApp.getInstance().applicationContext.filesDir, ".crashlytics.v3")
        fun reported(files: String) = reports.walkTopDown().filter { it.isFile && it.name.startsWith(files) }
            .joinToString("\n") { it.readBytes().toString(Charsets.ISO_8859_1) }
        // Waits for the assert line, the last plain log call, before checking the lines logged
        // before it.
        val log = AppHost.waitFor { reported("userlog").takeIf { it.contains("$mark-assert") } }
        assertTrue(log.contains("$mark-warn") && log.contains("$mark-error"))
        // Verbose, debug and info lines must not reach the crash log.
        assertFalse(log.contains("$mark-verbose") || log.contains("$mark-debug") || log.contains("$mark-info"))
        // An exception passed to Timber.e must appear as a recorded event, not only as a log line.
        AppHost.waitFor { reported("event").takeIf { it.contains("$mark-exception") } }
    }

    @Test
    fun eachScreenAddsAnEmptyBanner() {
        val home = AppHost.startFromLauncher()
        // The banner is the first child of the screen's ad container; a child count of 0 means no
        // ad content was added to it.
        val banner = home.adViewContainer().getChildAt(0) as AdView
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.adUnitId)
        assertEquals(0, banner.childCount)
    }
}
