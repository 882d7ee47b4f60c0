/*
 * Two-value choice between the QUIZ and RECORD modes.
 */
package com.synefen.basiclaw.module.lib_core

enum class QuizAction {
    QUIZ, RECORD
}
