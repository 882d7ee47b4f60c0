/*
 * Keeps the app language in a private SharedPreferences file as a "language-country" string and
 * applies it to a Context. onAttach reads it through getLocale, then setLocale writes it back and
 * returns a Context whose resources use that locale, and callers must use the returned Context. On
 * first run the device locale is narrowed to English or Chinese and stored.
 */
package com.synefen.basiclaw.module.lib_core.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.synefen.basiclaw.module.lib_preferences.PrefsKey
import java.util.Locale

object LocaleUtils {

    private const val LOCALE_PREF = "basic_law_locale"

    fun onAttach(context: Context): Context {
        val locale = getLocale(context)

        return setLocale(context, locale)
    }

    /**
     * The stored value is split on '-' into exactly two parts, so it relies on the format persist
     * writes. Locale.ENGLISH has an empty country and is stored as "en-", which splits into "en"
     * and "" and rebuilds Locale("en", "").
     */
    fun getLocale(context: Context): Locale {
        val sharedPreferences = context.getSharedPreferences(LOCALE_PREF, Context.MODE_PRIVATE)

        var locale: Locale
        val localeString = sharedPreferences.getString(PrefsKey.LOCALE, "")!!
        if (localeString.isEmpty()) {
            locale = Locale.getDefault()
            locale = ensureUserLanguageSupported(locale)
            val editor = sharedPreferences.edit()
            editor.putString(PrefsKey.LOCALE, locale.language + "-" + locale.country)
            editor.apply()
        } else {
            val (language, country) = localeString.split("-")
            locale = Locale(language, country)
        }

        return locale
    }

    fun onAttach(context: Context, defaultLanguage: String): Context {
        val locale = getLocale(context)

        return setLocale(context, locale)
    }

    /**
     * Returns the stored language-country string, or the device's bare language code when nothing
     * is stored.
     */
    fun getLanguage(context: Context): String? {
        val language = Locale.getDefault().language

        return getPersistedData(context, language)
    }

    fun setLocale(context: Context, locale: Locale): Context {
        persist(context, locale)

        // On Android N and later a new configuration Context is returned. Older versions change
        // the existing resources in place and return the same Context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateResources(context, locale)
        } else updateResourcesLegacy(context, locale)

    }

    private fun persist(context: Context, locale: Locale) {
        val sharedPreferences = context.getSharedPreferences(LOCALE_PREF, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        editor.putString(PrefsKey.LOCALE, locale.language + "-" + locale.country)

        editor.apply()
    }

    private fun getPersistedData(context: Context, defaultLanguage: String): String? {
        val preferences = context.getSharedPreferences(LOCALE_PREF, Context.MODE_PRIVATE)

        return preferences.getString(PrefsKey.LOCALE, defaultLanguage)
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, locale: Locale): Context {
        // Changing the JVM default locale affects every later Locale.getDefault call, including
        // the fallback in getLanguage.
        Locale.setDefault(locale)

        val configuration = context.resources.configuration
        configuration.setLocale(locale)

        return context.createConfigurationContext(configuration)
    }

    @Suppress("deprecation")
    private fun updateResourcesLegacy(context: Context, locale: Locale): Context {
        Locale.setDefault(locale)

        val resources = context.resources

        val configuration = resources.configuration
        configuration.locale = locale

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return context
    }

    /**
     * Any language other than zh maps to English. zh maps to simplified Chinese only for country
     * CN and otherwise to traditional Chinese (zh-TW).
     */
    private fun ensureUserLanguageSupported(locale: Locale): Locale {
        return if (locale.language == "en") {
            Locale.ENGLISH
        } else if (locale.language == "zh") {
            if (locale.country == "CN") {
                Locale.SIMPLIFIED_CHINESE
            } else {
                Locale.TRADITIONAL_CHINESE
            }
        } else {
            Locale.ENGLISH
        }
    }
}
