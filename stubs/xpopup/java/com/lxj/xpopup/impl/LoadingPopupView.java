// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * A spinning progress indicator with a text beside it (hidden when empty).
 */
public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        TextView tvTitle = findViewById(R.id.xpopup_loading_text);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_loading;
    }
}
