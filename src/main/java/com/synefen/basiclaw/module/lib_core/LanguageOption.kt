/*
 * Gives each language choice its display name by position in Constant.LANG_LIST, so ZH_TW takes
 * the first entry.
 */
package com.synefen.basiclaw.module.lib_core

enum class LanguageOption {
    ZH_TW, ZH_CN, EN;

    val LANG_LIST = Constant.LANG_LIST

    val string: String get() = when (this) {
        ZH_TW -> LANG_LIST[0]
        ZH_CN -> LANG_LIST[1]
        EN -> LANG_LIST[2]
    }
}
