/*
 * A bottom sheet offering two choices and a cancel option. Taps on the two choices push index 0 or
 * 1 into a BehaviorSubject. That subject is debounced by 500 ms and delivered on the main thread
 * to the OnSelectListener, after which the popup closes. For example, two taps 200 ms apart
 * deliver only the second index, 500 ms after that tap.
 */
package com.dorbeno.view;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorbeno.securitycheck.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PopupBottomView extends BottomPopupView implements View.OnClickListener {
    List<String> names;
    BehaviorSubject<Integer> mBehaviorSubject;

    public PopupBottomView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tvTakePic).setOnClickListener(this);
        findViewById(R.id.tvSelectPic).setOnClickListener(this);
        // A new subject and subscription are made each time this runs, and onClick relies on this
        // subject existing.
        mBehaviorSubject= BehaviorSubject.create();
        mBehaviorSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    // With no listener set, the choice is dropped and the popup stays open. The
                    // listener is read only when the debounced value arrives, so one set after the
                    // tap but before delivery still counts.
                    if (selectListener!=null) {
                        // The text argument is always null; only the index 0 or 1 is passed.
                        selectListener.onSelect(position,null);
                        dismiss();
                    }
                });
    }

    public PopupBottomView setItems(String[] s) {
        names = Arrays.asList(s);
        return this;
    }

    /**
     * Returns this so it can be chained with setItems.
     */
    public PopupBottomView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    private OnSelectListener selectListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tvTakePic:
                mBehaviorSubject.onNext(0);
                break;
            case R.id.tvSelectPic:
                mBehaviorSubject.onNext(1);
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_xpopup_bottom_list;
    }
}
