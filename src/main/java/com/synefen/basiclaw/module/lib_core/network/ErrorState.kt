/*
 * Result of classification: status number, string error code, original throwable.
 */
package com.synefen.basiclaw.module.lib_core.network

data class ErrorState(
    val httpCode: Int,
    val errorCode: String,
    val throwable: Throwable
)
