// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Title, content (hidden when empty) and a cancel and a confirm button; either button closes the
 * popup, then calls its listener if one is set. Null button texts give the default ones.
 */
public class ConfirmPopupView extends CenterPopupView {

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content,
                            CharSequence cancelBtnText, CharSequence confirmBtnText,
                            OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel) {
        super(context);
        TextView tvTitle = findViewById(R.id.xpopup_title);
        TextView tvContent = findViewById(R.id.xpopup_content);
        TextView tvCancel = findViewById(R.id.xpopup_cancel);
        TextView tvConfirm = findViewById(R.id.xpopup_confirm);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancelBtnText != null ? cancelBtnText : context.getString(R.string.cancel));
        tvConfirm.setText(confirmBtnText != null ? confirmBtnText : context.getString(R.string.xpopup_confirm));
        tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_confirm;
    }
}
