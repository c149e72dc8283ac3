/*
 * Centered confirmation dialog. Its title, message, confirm label, confirm background and confirm
 * callback are kept in fields and applied to the dialog_confirm views once, in onCreate. The
 * setters must therefore be called before the popup is created, because later changes do not reach
 * the views. Cancel only dismisses; confirm runs the listener, if one is set, and then dismisses.
 */
package com.bravalin.insaitc3.view.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.bravalin.insaitc3.R
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener

class ConfirmPopup(context: Context) : CenterPopupView(context) {

    private var titleText: String? = null
    private var messageText: String? = null
    private var confirmBtnText: String? = null
    /**
     * Drawable resource for the confirm button. 0 keeps the layout's own background.
     */
    private var confirmBgResId: Int = 0
    private var confirmListener: OnConfirmListener? = null

    fun getTitleText(): String? {
        return titleText
    }

    fun setTitleText(titleText: String?) {
        this.titleText = titleText
    }

    fun getMessageText(): String? {
        return messageText
    }

    fun setMessageText(messageText: String?) {
        this.messageText = messageText
    }

    fun getConfirmListener(): OnConfirmListener? {
        return confirmListener
    }

    fun setConfirmListener(confirmListener: OnConfirmListener?) {
        this.confirmListener = confirmListener
    }

    fun getConfirmBtnText(): String? {
        return confirmBtnText
    }

    fun setConfirmBtnText(confirmBtnText: String?) {
        this.confirmBtnText = confirmBtnText
    }

    fun getConfirmBgResId(): Int {
        return confirmBgResId
    }

    fun setConfirmBgResId(confirmBgResId: Int) {
        this.confirmBgResId = confirmBgResId
    }


    /**
     * Null text fields leave the layout's default text in place.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.btn_cancel).clickNoRepeat {
            dismiss()
        }
        if (titleText != null) {
            (findViewById<TextView>(R.id.titleTv)).text = titleText
        }
        if (messageText != null) {
            (findViewById<TextView>(R.id.messageTv)).text = messageText
        }

        val confirmBtn = findViewById<Button>(R.id.btn_done)
        if (confirmBgResId != 0) {
            confirmBtn.setBackgroundResource(confirmBgResId)
        }
        if (confirmBtnText != null) {
            confirmBtn.text = confirmBtnText
        }
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        confirmBtn.clickNoRepeat {
            confirmListener?.let {
                it.onConfirm();
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm
    }
}
