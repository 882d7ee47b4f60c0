/*
 * Keeps the device subscribed only to the FCM topic for the chosen language. It subscribes to the
 * matching topic and then unsubscribes from every other topic in FCM_LANG_TOPIC_LIST.
 */
package com.synefen.basiclaw.module.lib_core.firebase

import com.google.firebase.messaging.FirebaseMessaging
import com.synefen.basiclaw.module.lib_core.Constant
import com.synefen.basiclaw.module.lib_core.LanguageOption
import timber.log.Timber

class FirebaseSubscriptionHelper {

    companion object{
        val FCM_LANG_TOPIC_LIST = listOf(
            Constant.FCM_TOPIC_TRADITIONAL_CHINESE,
            Constant.FCM_TOPIC_SIMPLIFIED_CHINESE,
            Constant.FCM_TOPIC_ENGLISH
        )

        /**
         * lang must exactly equal a LanguageOption's string to trigger a subscription.
         */
        fun changeLanguageSubscription(lang: String) {
            var subscribedLang = ""
            if(lang == LanguageOption.ZH_TW.string ){
                FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_TRADITIONAL_CHINESE)
                subscribedLang = Constant.FCM_TOPIC_TRADITIONAL_CHINESE
            } else if(lang == LanguageOption.ZH_CN.string ){
                FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_SIMPLIFIED_CHINESE)
                subscribedLang = Constant.FCM_TOPIC_SIMPLIFIED_CHINESE
            } else if(lang == LanguageOption.EN.string ){
                FirebaseMessaging.getInstance().subscribeToTopic(Constant.FCM_TOPIC_ENGLISH)
                subscribedLang = Constant.FCM_TOPIC_ENGLISH
            }
            // This runs after subscribing, so switching from EN to ZH_TW subscribes to Traditional
            // Chinese and then unsubscribes from English and Simplified Chinese.
            FCM_LANG_TOPIC_LIST.forEach{
                if(it != subscribedLang){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(it)
                    Timber.d("[DEBUG] unsubscribe topic: $it")
                }
            }
        }
    }

}
