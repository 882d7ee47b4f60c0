/*
 * Turns any throwable from a request or local operation into an ErrorState that pairs a numeric
 * HttpCode with a string error code. extractErrorState takes the first matching branch of its
 * when, so branch order decides the result for exceptions that fit several types, and every branch
 * ends in createState.
 */
package com.synefen.basiclaw.module.lib_core.network

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.io.IOException
import java.sql.SQLException
import retrofit2.HttpException
import timber.log.Timber

class BasicErrorHandler : ErrorHandler {

    override fun extractErrorState(throwable: Throwable): ErrorState {
        throwable.printStackTrace()
        Timber.d("[DEBUG] extractErrorState: ${Unit}")
        return when {
            throwable is HttpException -> {
                Timber.d("[DEBUG] HttpException")
                // A missing response gives a null code, which falls to the else branch like any
                // unlisted status, 502 included.
                when (throwable.response()?.code()) {
                    HttpCode.BAD_REQUEST -> {
                        createState(HttpCode.BAD_REQUEST, "400_000", throwable)
                    }
                    HttpCode.UNAUTHORIZED -> {
                        createState(HttpCode.UNAUTHORIZED, "401_000", throwable)
                    }
                    HttpCode.NOT_FOUND -> {
                        createState(HttpCode.NOT_FOUND, "404_000", throwable)
                    }
                    HttpCode.FORBIDDEN -> {
                        createState(HttpCode.FORBIDDEN, "403_000", throwable)
                    }
                    HttpCode.GATEWAY_TIMEOUT -> {
                        createState(HttpCode.GATEWAY_TIMEOUT, "504_000", throwable)
                    }
                    else -> {
                        createState(HttpCode.INTERNAL_SERVER_ERROR, "500_000", throwable)
                    }
                }
            }

            throwable is SQLException -> {
                Timber.d("[DEBUG] SQLException")
                createState(HttpCode.APP, "888_003", throwable)
            }

            // SocketTimeoutException and ConnectException both extend IOException, so this branch
            // must come first. Testing the timeout first keeps it a 504 even when the device is
            // offline, while ConnectException maps to NO_CONNECTION whatever the connectivity.
            throwable is SocketTimeoutException -> {
                Timber.d("[DEBUG] SocketTimeoutException")
                createState(HttpCode.GATEWAY_TIMEOUT, "504_000", throwable)
            }

            (throwable is IOException && !NetworkUtils.isConnected())
                    || throwable is ConnectException -> {
                Timber.d("[DEBUG] IOException & ConnectException")
                createState(HttpCode.NO_CONNECTION, "999_000", throwable)
            }

            // Reached only by an IOException that is neither a timeout nor a ConnectException
            // while a connection exists. It gets status 500 with its own code, not the 500_000
            // used for server errors.
            throwable is IOException && NetworkUtils.isConnected() -> {
                Timber.d("[DEBUG] json parse error")
                createState(HttpCode.INTERNAL_SERVER_ERROR, "888_001", throwable)
            }

            else -> {
                Timber.d("[DEBUG] unexpected error")
                // Anything else, runtime errors included, is labelled an app-side failure with
                // HttpCode.APP.
                createState(HttpCode.APP, "888_002", throwable)
            }
        }
    }

    private fun createState(
        httpCode: Int,
        errorCode: String,
        throwable: Throwable
    ): ErrorState {
        return ErrorState(httpCode, errorCode, throwable)
    }

    companion object {
        private const val RESPONSE_ERROR_CODE = "errorCode"
        private const val RESPONSE_ERROR_MESSAGE = "errorMessage"
    }
}
