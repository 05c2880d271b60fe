package com.dorbeno.view;

import android.view.View;
import android.widget.TextView;

import com.dorbeno.interf.Consumer;
import com.dorbeno.securitycheck.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * The "more" menu of a plan row, shown below the tapped view as soon as it is made. Its entry,
 * cancelling the plan, closes the menu and passes the entry's text to consumer.
 */
public class CanclePopup extends AttachPopupView {

    public CanclePopup(View view, Consumer<String> consumer) {
        super(view.getContext());
        TextView tvCanclePlan = findViewById(R.id.tv_cancle_plan);
        tvCanclePlan.setOnClickListener(v -> {
            dismiss();
            consumer.consume(tvCanclePlan.getText().toString());
        });
        new XPopup.Builder(view.getContext()).atView(view).hasShadowBg(false).asCustom(this).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_cancle;
    }
}
