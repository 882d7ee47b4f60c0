/*
 * Forwards Timber logs to Firebase Crashlytics, except those at verbose, debug or info priority,
 * which are dropped.
 */
package com.synefen.basiclaw.module.lib_core.miscellaneous

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    companion object {
        private const val CRASHLYTICS_KEY_PRIORITY = "priority"
        private const val CRASHLYTICS_KEY_TAG = "tag"
        private const val CRASHLYTICS_KEY_MESSAGE = "message"
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {

        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return
        }

        // The custom keys are overwritten on every call, so a crash report shows only the most
        // recent logged priority, tag and message.
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
            setCustomKey(CRASHLYTICS_KEY_TAG, tag ?: "")
            setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)

            // Without a throwable, the text is added to the Crashlytics log, for example "5 : Net
            // - timeout". With a throwable, it is recorded as a non-fatal exception, and the
            // message is kept only in the custom key.
            if (throwable == null) {
                log("$priority : $tag - $message")
            } else {
                recordException(throwable)
            }
        }
    }
}
