/*
 * Wraps an outcome as SUCCESS carrying data or ERROR carrying an ErrorState. The private
 * constructor forces use of the two factories, so the status always matches which field is filled.
 */
package com.synefen.basiclaw.module.lib_core.network

class Resource<out T> private constructor(
    val status: Status,
    val data: T?,
    val errorState: ErrorState?
) {

    enum class Status {
        SUCCESS, ERROR
    }

    companion object {

        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(errorState: ErrorState): Resource<T> {
            return Resource(Status.ERROR, null, errorState)
        }
    }
}
