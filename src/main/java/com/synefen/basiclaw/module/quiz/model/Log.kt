/*
 * Wraps the last-updated date from an API log response, using an empty string when the response
 * has none.
 */
package com.synefen.basiclaw.module.quiz.model

import com.synefen.basiclaw.module.lib_core.model.LogResponse

data class Log(val lastUpdatedDate: String) {
    companion object {
        fun fromApi(logResponse: LogResponse): Log {
            return Log(
                logResponse.lastUpdatedDate ?: "",
            )
        }
    }
}
