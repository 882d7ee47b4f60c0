/*
 * Holds one nullable last-updated date string, empty by default.
 */
package com.synefen.basiclaw.module.lib_core.model

data class LogResponse(
    val lastUpdatedDate: String? = "",
)
