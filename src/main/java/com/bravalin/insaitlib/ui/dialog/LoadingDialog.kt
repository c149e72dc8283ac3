package com.bravalin.insaitlib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bravalin.insaitlib.R

/** The loading dialog shared by the base activity and fragments (layout dialog_loading). */
class LoadingDialog(context: Context) : Dialog(context, R.style.BaseDialogTheme) {
    private val handler = Handler(Looper.getMainLooper())

    init {
        setContentView(R.layout.dialog_loading)
    }

    fun showLoading(cancelable: Boolean, msg: String) {
        // A delayed dismiss still pending must not close this new loading.
        handler.removeCallbacksAndMessages(null)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.tipTv).apply {
            text = msg
            visibility = if (msg.isEmpty()) View.GONE else View.VISIBLE
        }
        show()
    }

    // Dialog.dismiss() is safe from any thread.
    fun dismissLoading(delay: Long) {
        if (delay > 0) handler.postDelayed(::dismiss, delay) else dismiss()
    }
}
