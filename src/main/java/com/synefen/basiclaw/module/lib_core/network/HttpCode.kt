/*
 * HTTP statuses and two app-only values used in ErrorState.
 */
package com.synefen.basiclaw.module.lib_core.network

object HttpCode {
    /**
     * APP and NO_CONNECTION are not HTTP statuses; they mark app-side and offline failures.
     */
    const val APP = 888
    const val NO_CONNECTION = -1
    const val OK = 200
    const val BAD_REQUEST = 400
    const val UNAUTHORIZED = 401
    const val FORBIDDEN = 403
    const val NOT_FOUND = 404
    const val INTERNAL_SERVER_ERROR = 500
    const val BAD_GATEWAY = 502
    const val GATEWAY_TIMEOUT = 504
}
