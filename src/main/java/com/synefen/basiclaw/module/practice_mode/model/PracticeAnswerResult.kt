package com.synefen.basiclaw.module.practice_mode.model

import com.synefen.basiclaw.module.quiz.model.QuestionData

/**
 * データモデル
 *
 * 練習モードの回答結果を表すデータクラス
 */
data class PracticeAnswerResult(
    val isCorrect: Boolean,             // 正解かどうか
    val selectedAnswer: String,         // ユーザーが選んだ回答
    val questionData: QuestionData      // 問題データ
)
