/*
 * A full-screen PopupWindow placed over an anchor view, with a search field, a cancel button and a
 * history list. The popup registers itself as the Consumer<String> for a MyWatcher, so consume is
 * where the text lands. It shows or hides the list and forwards the text to the caller's
 * textWathcer. A tap on the background or on cancel runs onDismiss, hides the keyboard and closes
 * the window. After changing the data behind the adapter, callers call notifyDataSetChanged.
 */
package com.dorbeno.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.adapter.HistoryOrderAdapter;
import com.dorbeno.http.result.QueryHistoryListRes;
import com.dorbeno.interf.Consumer;
import com.dorbeno.listener.MyWatcher;
import com.dorbeno.securitycheck.R;

import java.util.List;

/**
 * 查询历史的popuwindow
 */
public class SearchPopup implements Consumer<String> {
    /**
     * This is assigned only at the end of the constructor; the click lambda reads it at tap time,
     * by which point it is set.
     */
    private  PopupWindow popupWindow =null;
    private   ClearEditText et_edit;
    private  TextView tv_cancel;
    Consumer<String> textWathcer;
    private final RecyclerView recyclerView;
    private final HistoryOrderAdapter adapter;

    public SearchPopup(View view, Consumer onDismiss, List<QueryHistoryListRes.DataBean.Data> list, Consumer<String> textWathcer) {
        View popupView = View.inflate(view.getContext(), R.layout.query_popup, null);
        ClearEditText editText = popupView.findViewById(R.id.et_edit);
        this.textWathcer = textWathcer;
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        // MyWatcher is given this popup as its Consumer<String>, so consume below is the method it
        // can call with the current text.
        editText.addTextChangedListener(new MyWatcher(this));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setPadding(15, 0, 20, 0);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
        recyclerView = popupView.findViewById(R.id.recyclerview);
        // Any tap on the background or on cancel forwards the view to onDismiss, hides the keyboard
        // and then dismisses the popup.
        View.OnClickListener clickListener = v -> {
            onDismiss.consume(v);
            InputMethodManager imm1 = (InputMethodManager)
                    view.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
            if (imm1 != null && popupView != null) {
                imm1.hideSoftInputFromWindow(popupView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            popupWindow.dismiss();
        };
        popupView.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
        adapter = new HistoryOrderAdapter(list, recyclerView, true);
        recyclerView.setAdapter(adapter);
        // With MATCH_PARENT in both directions the window covers the screen, and the mask colour
        // is drawn as its background.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(view.getContext().getResources().getColor(R.color.viewfinder_mask)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The negative y-offset lifts the window by the anchor's height, so its top lines up with
        // the anchor's top; for example, a 120 px anchor gives an offset of -120.
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
    }

    /**
     * Reports the window's own state; it is false once a dismiss click has closed it.
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void consume(String text) {
        if (textWathcer != null) {
            // Empty text hides the history list and any other text shows it; for example, "" gives
            // GONE and "a" gives VISIBLE. When textWathcer is null, nothing changes. The text must
            // not be null.
            recyclerView.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
            textWathcer.consume(text);
        }
    }
}
