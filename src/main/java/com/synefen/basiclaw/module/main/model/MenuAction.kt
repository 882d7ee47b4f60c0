/*
 * Destinations a home-menu tile can lead to when tapped.
 */
package com.synefen.basiclaw.module.main.model

enum class MenuAction{
    QUIZ, ABOUT_US, QUIZ_RECORD, FULL_TEXT, PRACTICE_MODE, NEWS
}
