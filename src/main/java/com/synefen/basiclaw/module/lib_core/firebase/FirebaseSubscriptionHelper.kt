package com.synefen.basiclaw.module.lib_core.firebase

import com.google.firebase.messaging.FirebaseMessaging
import com.synefen.basiclaw.module.lib_core.LanguageOption
import timber.log.Timber

class FirebaseSubscriptionHelper {

    companion object{
        val FCM_LANG_TOPIC_LIST = listOf("ZH-TW","ZH-CN","EN")

        /**
         * Leaves the device subscribed to at most one topic from FCM_LANG_TOPIC_LIST and
         * unsubscribes every other one. An unrecognised lang matches no branch, so all three
         * topics are unsubscribed.
         */
        fun changeLanguageSubscription(lang: String) {
            var subscribedLang = ""
            if(lang == LanguageOption.ZH_TW.string ){
                FirebaseMessaging.getInstance().subscribeToTopic("ZH-TW")
                subscribedLang = "ZH-TW"
            } else if(lang == LanguageOption.ZH_CN.string ){
                FirebaseMessaging.getInstance().subscribeToTopic("ZH-CN")
                subscribedLang = "ZH-CN"
            } else if(lang == LanguageOption.EN.string ){
                FirebaseMessaging.getInstance().subscribeToTopic("EN")
                subscribedLang = "EN"
            }
            FCM_LANG_TOPIC_LIST.forEach{
                if(it != subscribedLang){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(it)
                    Timber.d("[DEBUG] unsubscribe topic: $it")
                }
            }
        }
    }

}
