/*
 * Implements DialogManager with the material-dialogs library. The field mShowing is shared across
 * calls: showDoNothingDialog, showSingleButtonDialog and showSingleChoiceDialog return at once
 * while it is set, and set it before showing. Handlers that dismiss a dialog clear the flag again.
 * Every dialog built here is non-cancelable, so it can only close through one of its buttons or
 * list items.
 */
package com.synefen.basiclaw.module.lib_core.dialog

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.synefen.basiclaw.module.base.BaseActivity

class MaterialDialogManager : DialogManager {

    /**
     * The flag belongs to this instance, so it only limits dialogs opened through this manager
     * object.
     */
    private var mShowing = false

    override fun showDoNothingDialog(
        activity: Activity,
        title: String,
        content: String,
        positive: String
    ) {
        // A request made while a dialog is up is dropped silently rather than queued.
        if (mShowing) {
            return
        }
        mShowing = true
        MaterialDialog(activity).show {
            title(text = title)
            message(text = content)
            positiveButton(text = positive) {
                mShowing = false
                it.dismiss()
            }
            // Blocking back-press and outside taps means the dialog cannot close without running
            // the handler that clears mShowing.
            cancelable(false)
        }
    }

    /**
     * Resolves the resource IDs and delegates, so this overload shares the same mShowing check.
     */
    override fun showDoNothingDialog(activity: Activity, title: Int, content: Int, positive: Int) {
        showDoNothingDialog(
            activity,
            activity.getString(title),
            activity.getString(content),
            activity.getString(positive)
        )
    }

    override fun showDoNothingDialogWithoutTitle(
        activity: Activity,
        content: String,
        positive: String
    ) {
        MaterialDialog(activity).show {
            message(text = content)
            positiveButton(text = positive) {
                mShowing = false
                it.dismiss()
            }
            cancelable(false)
        }
    }

    override fun showDoNothingDialogWithoutTitle(activity: Activity, content: Int, positive: Int) {
        showDoNothingDialogWithoutTitle(
            activity,
            activity.getString(content),
            activity.getString(positive)
        )
    }

    override fun showSingleButtonDialog(
        activity: Activity,
        title: String,
        content: String,
        positive: String,
        onPositive: () -> Unit
    ) {
        if (mShowing) {
            return
        }
        mShowing = true
        MaterialDialog(activity).show {
            title(text = title)
            message(text = content)
            positiveButton(text = positive) {
                // onPositive runs while mShowing is still true. If the callback opens another
                // dialog through this manager, that request is dropped.
                onPositive()
                mShowing = false
                it.dismiss()
            }
            cancelable(false)
        }
    }

    override fun showSingleChoiceDialog(
        activity: BaseActivity,
        title: String,
        itemList: List<String>,
        initialSelection: Int,
        positive: String,
        negative: String,
        onPositive: (String) -> Unit,
        onNegative: () -> Unit
    ) {
        if (mShowing) {
            return
        }
        mShowing = true
        MaterialDialog(activity).show {
            title(text = title)
            // The callback receives the chosen item's text, converted from CharSequence to String,
            // not its index.
            listItemsSingleChoice(items = itemList, initialSelection = initialSelection) { dialog, _, text ->
                onPositive(text.toString())
                dialog.dismiss()
                mShowing = false
            }
            positiveButton(text = positive)
            negativeButton(text = negative) {
                onNegative()
                it.dismiss()
                mShowing = false
            }
            cancelable(false)
        }
    }

    override fun setCustomView(activity: BaseActivity, layout: Int): MaterialDialog {
        // The returned dialog is not shown yet and does not touch mShowing.
        return MaterialDialog(activity).customView(viewRes = layout).cancelable(false)
    }
}
