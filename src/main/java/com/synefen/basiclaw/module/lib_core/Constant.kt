/*
 * Holds app-wide constants for quiz sizing, radio-button styling, ad unit ids, push-notification
 * keys and topics, and the language names shown to users.
 */
package com.synefen.basiclaw.module.lib_core

object Constant {
    const val MAX_QUIZ_NUMBER = 15
    const val FULL_VIEW_AD_QUESTION_COUNT = 5
    const val RADIO_BUTTON_PADDING = 15
    const val ERROR_PREFIX = "error_"
    const val RADIO_BUTTON_TAG_PREFIX = "rb_answer"
    const val RADIO_BUTTON_TEXT_SIZE_EN = 12f
    const val RADIO_BUTTON_TEXT_SIZE_ZH = 16f

    const val AD_MOB_APP_OPEN_UNIT_ID = "YOUR_AD_MOB_APP_OPEN_UNIT_ID"
    const val AD_MOB_FULL_PAGE_UNIT_ID = "YOUR_AD_MOB_FULL_PAGE_UNIT_ID"
    const val AD_MOB_BANNER_UNIT_ID = "YOUR_AD_MOB_BANNER_UNIT_ID"

    const val FCM_CHANNEL_ID = "fcm_notification"
    const val FCM_TITLE = "Title"
    const val FCM_BODY = "message_body"
    const val FCM_ACTION = "fcm_action"

    const val FCM_TOPIC_ENGLISH = "EN"
    const val FCM_TOPIC_TRADITIONAL_CHINESE = "ZH-TW"
    const val FCM_TOPIC_SIMPLIFIED_CHINESE = "ZH-CN"

    /**
     * Order matters: LanguageOption reads indices 0, 1 and 2 for ZH_TW, ZH_CN and EN, so
     * reordering swaps the labels.
     */
    val LANG_LIST = listOf("繁體中文", "简体中文", "English")
}
