package com.synefen.basiclaw.module.lib_preferences

object PrefsKey {
  /**
   * Default SharedPreferences file name for app-wide preferences.
   */
  @JvmField
  val APP_PREFIX: String = "basic_law_app"

  /**
   * Prepended to every key, so changing it leaves previously stored values unread.
   */
  private const val PREFIX = "v1"

  @JvmField
  val LOCALE = "${PREFIX}_locale"

  @JvmField
  val LAST_UPDATED = "${PREFIX}_last_updated"
}
