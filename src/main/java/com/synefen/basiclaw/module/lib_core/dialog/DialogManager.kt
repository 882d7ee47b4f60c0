/*
 * Defines the dialog operations the app uses: message dialogs with or without a title, a
 * single-button dialog with a callback, a single-choice list, and a custom-layout dialog. Callers
 * depend on this interface rather than on a concrete dialog library.
 */
package com.synefen.basiclaw.module.lib_core.dialog

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.synefen.basiclaw.module.base.BaseActivity

interface DialogManager {

    fun showDoNothingDialog(activity: Activity, title: String, content: String, positive: String)

    /**
     * The Int overloads take string resource IDs in place of literal text.
     */
    fun showDoNothingDialog(activity: Activity, title: Int, content: Int, positive: Int)

    fun showDoNothingDialogWithoutTitle(activity: Activity, content: String, positive: String)

    fun showDoNothingDialogWithoutTitle(activity: Activity, content: Int, positive: Int)

    fun showSingleButtonDialog(
        activity: Activity,
        title: String,
        content: String,
        positive: String,
        onPositive: () -> Unit
    )

    fun showSingleChoiceDialog(
        activity: BaseActivity,
        title: String,
        itemList: List<String>,
        initialSelection: Int,
        positive: String,
        negative: String,
        onPositive: (String) -> Unit,
        onNegative: () -> Unit
    )

    /**
     * Returns the dialog without showing it, so the caller can fill the view and show it.
     */
    fun setCustomView(activity: BaseActivity, layout: Int): MaterialDialog
}
