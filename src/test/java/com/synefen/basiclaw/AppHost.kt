package com.synefen.basiclaw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import com.synefen.basiclaw.module.main.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part of running the app under Robolectric, as a device would do it. */
object AppHost {
    /** Installs FirebaseInitProvider, starts the launcher activity and follows it to the home screen. */
    fun startFromLauncher(): MainActivity {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.synefen.basiclaw.firebaseinitprovider")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        return follow(splash, MainActivity::class.java)
    }

    /** Waits for [from] to start an activity of [type] and starts it. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val next = waitFor { shadowOf(from).nextStartedActivity }
        check(next.component!!.className == type.name) { "started ${next.component}" }
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** Runs the main looper until [probe] gives a value; coroutine delays and Rx work run in real time. */
    fun <T> waitFor(seconds: Int = 10, probe: () -> T?): T {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
