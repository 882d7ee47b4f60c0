/*
 * Receives Firebase Cloud Messaging pushes and passes each message's notification title and body
 * on as a broadcast Intent with action Constant.FCM_ACTION, so receivers of that action can react.
 */
package com.synefen.basiclaw.module.lib_core.firebase

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synefen.basiclaw.module.lib_core.Constant
import timber.log.Timber

class AppFirebaseMessagingService : FirebaseMessagingService(){

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Timber.d("[DEBUG] FirebaseMessagingService: ${message.notification?.title} ; ${message.notification?.body} ")
        Timber.d("[DEBUG] FirebaseMessagingService: ${message.data}")
        val intent = Intent(Constant.FCM_ACTION)
        // Data-only messages carry no notification, so title and body are put as null extras and
        // message.data is only logged.
        intent.putExtra(Constant.FCM_TITLE, message.notification?.title)
        intent.putExtra(Constant.FCM_BODY, message.notification?.body)
        sendBroadcast(intent)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

}
