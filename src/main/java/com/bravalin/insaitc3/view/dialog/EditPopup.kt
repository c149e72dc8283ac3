/*
 * Centered single-field edit dialog. The setters store the title and initial value, and onCreate
 * copies them into the dialog_edit views, so they must be set before the popup is created. On
 * confirm, the entered text is passed to TagEditListener.onConfirmClick unless it is empty. The
 * dialog dismisses either way.
 */
package com.bravalin.insaitc3.view.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.ext.getStringById
import com.lxj.xpopup.core.CenterPopupView

/** 编辑对话框 */
class EditPopup(context: Context) : CenterPopupView(context) {

    private var titleText: String? = null
    private var valueText: String? = null
    private var listener: TagEditListener? = null
    /**
     * Assigned in onCreate. Reading it before then throws, as with any unassigned lateinit
     * property.
     */
    private lateinit var editText: EditText

    override fun onCreate() {
        super.onCreate()
        editText = findViewById(R.id.tagEt)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        titleText?.let {
            findViewById<TextView>(R.id.titleTv).text = titleText
        }
        valueText?.let {
            editText.setText(valueText)
            // Puts the cursor after the prefilled text, e.g. after the 5th character for "hello".
            editText.setSelection(it.length)
        }
        findViewById<Button>(R.id.btn_done).setOnClickListener {
            val text = editText.text.toString()
            if (text.isNotEmpty()) {
                listener?.onConfirmClick(text)
            }
            dismiss()
        }
    }


    fun setTitle(title: String) {
        titleText = title
    }

    /**
     * Resolves the string at the time of the call, not when the dialog is created.
     */
    fun setTitle(resId: Int) {
        titleText = getStringById(resId)
    }

    fun setDefaultValue(value: String) {
        valueText = value
    }

    fun setListener(listener: TagEditListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit
    }

    interface TagEditListener {
        fun onConfirmClick(name: String)
    }
}
