/*
 * Screens the record flow can route to: the list or a detail.
 */
package com.synefen.basiclaw.module.record.viewModel

enum class RouteStatus {
    RECORD_LIST, RECORD_DETAIL;
}
