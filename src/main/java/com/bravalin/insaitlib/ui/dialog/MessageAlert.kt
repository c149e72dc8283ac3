/*
 * Two-button message dialog whose title and message come from string resources. Both buttons only
 * dismiss it, so the dialog itself does not tell callers which one was pressed.
 */
package com.bravalin.insaitlib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.bravalin.insaitlib.R

class MessageAlert(context: Context) : Dialog(context, R.style.BaseDialogTheme) {
    init {
        setContentView(R.layout.dialog_message)
        val close = View.OnClickListener { dismiss() }
        findViewById<View>(R.id.btn_dialog_cancel).setOnClickListener(close)
        findViewById<View>(R.id.btn_dialog_confirm).setOnClickListener(close)
    }

    fun setMessage(@StringRes resId: Int) {
        findViewById<TextView>(R.id.tv_dialog_message).setText(resId)
    }

    /**
     * Overrides Dialog.setTitle(int) to fill the layout's title view instead of the window title.
     */
    override fun setTitle(@StringRes titleId: Int) {
        findViewById<TextView>(R.id.tv_dialog_title).setText(titleId)
    }
}
