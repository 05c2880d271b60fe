// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A title (hidden when empty) over one row per entry; a tapped row closes the popup, then tells
 * the listener its position and text.
 */
public class BottomListPopupView extends BottomPopupView {

    public BottomListPopupView(Context context, CharSequence title, String[] data,
                               OnSelectListener selectListener) {
        super(context);
        TextView tvTitle = findViewById(R.id.xpopup_list_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ViewGroup items = findViewById(R.id.xpopup_list_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < data.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.xpopup_list_item, items, false);
            item.setText(data[i]);
            int position = i;
            item.setOnClickListener(v -> {
                dismiss();
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
            });
            items.addView(item);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_list;
    }
}
