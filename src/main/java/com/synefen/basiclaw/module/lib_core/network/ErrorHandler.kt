/*
 * Contract for turning a caught throwable into an ErrorState.
 */
package com.synefen.basiclaw.module.lib_core.network

interface ErrorHandler {
    fun extractErrorState(throwable: Throwable): ErrorState
}
