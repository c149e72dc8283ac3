/*
 * Shows a consent dialog from the dialog_privacy layout and turns the bracketed user-agreement and
 * privacy-policy titles in its message into clickable green links. onCreate wires the cancel and
 * confirm buttons, then rewrites the message text through getSpannable. Every tap is forwarded to
 * the PermissionListener given to the constructor, and is skipped when that listener is null.
 * Cancel and confirm also dismiss the dialog, while tapping a title link leaves it open.
 */
package com.bravalin.insaitc3.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bravalin.insaitc3.R;

public class PermissionAlert extends AlertDialog {
    private final PermissionListener mClickListener;
    private static final String agreementStr = "《用户协议》";
    private static final String privateStr = "《隐私政策》";

    public PermissionAlert(Context context, PermissionListener listener) {
        super(context, R.style.MyDialog);
        mClickListener = listener;
        // Touching outside the dialog does not close it, but the back key still can, and that
        // route does not pass through either button handler.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        Button btnCancel = findViewById(R.id.btn_dialog_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> PermissionAlert.this.onCancelClick());
        }
        Button btnConfirm = findViewById(R.id.btn_dialog_confirm);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> PermissionAlert.this.onConfirmClick());
        }

        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        if (tvMessage != null) {
            // The link titles are found in the text the layout already holds. A null result means
            // the text was empty, and the text is then left unchanged.
            SpannableStringBuilder spannableStringBuilder = getSpannable(tvMessage.getText().toString());
            if (spannableStringBuilder != null) {
                // LinkMovementMethod routes taps to ClickableSpan.onClick; without it the spans
                // would be drawn but would not respond to taps.
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                tvMessage.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Returns null for empty text. Each title is matched at its first occurrence: if 《用户协议》 starts
     * at index 3, its span runs from 3 to 9, because the title is six characters long.
     */
    private SpannableStringBuilder getSpannable(String message) {
        if (!TextUtils.isEmpty(message)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
            int agreementStart = message.indexOf(agreementStr);
            int agreementEnd = agreementStart + agreementStr.length();
            int privateStart = message.indexOf(privateStr);
            int privateEnd = privateStart + privateStr.length();
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mClickListener != null) {
                        mClickListener.onClickAgreement();
                    }
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mClickListener != null) {
                        mClickListener.onClickPrivacyPolicy();
                    }
                }
            };

            // EXCLUSIVE_INCLUSIVE lets text inserted right after a title become part of that
            // title's link.
            spannableStringBuilder.setSpan(agreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(privacySpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // These spans recolour both titles to theme green and turn off the underline that link
            // text would otherwise get.
            UnderlineSpan agreementLinkSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    // 设置协议文本颜色
                    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_green));
                    textPaint.setUnderlineText(false);
                }
            };
            UnderlineSpan privacyLinkSpan = new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    // 设置协议文本颜色
                    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_green));
                    textPaint.setUnderlineText(false);
                }
            };

            spannableStringBuilder.setSpan(agreementLinkSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacyLinkSpan, privateStart, privateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannableStringBuilder;
        }
        return null;
    }

    /**
     * The listener runs before dismiss, so the dialog is still showing while it handles the
     * choice.
     */
    private void onCancelClick() {
        if (mClickListener != null) {
            mClickListener.onClickCancel();
        }
        dismiss();
    }

    private void onConfirmClick() {
        if (mClickListener != null) {
            mClickListener.onClickConsent();
        }
        dismiss();
    }

    /**
     * The host implements this to open the two documents and to act on the user's cancel or
     * consent.
     */
    public interface PermissionListener {
        void onClickAgreement();

        void onClickPrivacyPolicy();

        void onClickCancel();

        void onClickConsent();
    }

}
