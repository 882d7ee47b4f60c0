/*
 * Enumerates four quiz states: ongoing, pre-finish, restart and on-finish.
 */
package com.synefen.basiclaw.module.quiz.viewModel

enum class QuizStatus {
    ONGOING,
    PRE_FINISH,
    RESTART,
    ON_FINISH
}
