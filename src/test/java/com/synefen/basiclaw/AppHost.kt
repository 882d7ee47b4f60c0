package com.synefen.basiclaw

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.synefen.basiclaw.module.lib_core.database.LocalRoomDatabase
import com.synefen.basiclaw.module.main.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The host's part of running the app under Robolectric, as a device would do it. */
object AppHost {
    /** Installs the manifest's providers, starts the launcher activity and follows it to the home screen. */
    fun startFromLauncher(): MainActivity = follow(launch(), MainActivity::class.java)

    /** Installs the manifest's providers and starts the launcher activity, as a device does. */
    fun launch(): Activity {
        // A new app (new files) each test: drop the database the previous test opened.
        LocalRoomDatabase::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.synefen.basiclaw.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.synefen.basiclaw.androidx-startup")
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
    }

    /**
     * Writes the question server's data file with [count] questions and points the stand-in at it:
     * question i asks "Question i" (in Chinese "Question i zh" and "Question i cn"), its answer is
     * "<b>Right i</b>" (HTML, as the server may send).
     */
    fun writeQuestions(count: Int) {
        val questions = (1..count).joinToString(",") { i ->
            fun lang(tag: String) = """{"question": "Question $i$tag", "correctAnswer": "<b>Right $i</b>", "wrongAnswers": ["Wrong $i a", "Wrong $i b"]}"""
            """"q$i": {"createdAt": "", "updatedAt": "", "type": "", "langEn": ${lang("")}, "langZh": ${lang(" zh")}, "langCn": ${lang(" cn")}}"""
        }
        val file = File.createTempFile("firestore", ".json").apply { deleteOnExit() }
        file.writeText("""{"Questions": {$questions}}""")
        System.setProperty("firestore.data", file.path)
    }

    /** Points the question server's stand-in at a data file that is not JSON. */
    fun writeUnreadableQuestions() {
        val broken = File.createTempFile("firestore", ".json").apply { deleteOnExit(); writeText("{ broken") }
        System.setProperty("firestore.data", broken.path)
    }

    /**
     * Waits for the app's last push-topic subscription to be [expected]. With no token here the
     * messaging library keeps it queued in its preferences file, in the data of the context it was
     * first given (its singletons outlive a test), so the file itself is read.
     */
    fun subscribedTopic(expected: String) = waitFor {
        val prefs = File(FirebaseApp.getInstance().applicationContext.applicationInfo.dataDir, "shared_prefs/com.google.android.gms.appid.xml")
        val queue = Regex("topic_operation_queue\">([^<]*)<").find(prefs.takeIf { it.exists() }?.readText() ?: "")?.groupValues?.get(1) ?: ""
        queue.split(",").lastOrNull { it.startsWith("S!") }?.removePrefix("S!")?.takeIf { it == expected }
    }

    /** Waits for [from] to start an activity of [type] and starts it. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T = followController(from, type).get()

    /** As [follow], giving the activity's controller, which can recreate it as a configuration change does. */
    fun <T : Activity> followController(from: Activity, type: Class<T>): ActivityController<T> {
        val next = waitFor { shadowOf(from).nextStartedActivity }
        check(next.component!!.className == type.name) { "started ${next.component}" }
        return Robolectric.buildActivity(type, next).setup()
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
