// Stand-in for the jsc wheel library (jsc.kit.wheel), written from this app's calls.
package jsc.kit.wheel.dialog;

import android.content.Context;
import android.view.View;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;

/**
 * Picks one item in each of up to five columns; a column given no items is hidden and reports
 * null.
 */
public class ColumnWheelDialog<T1 extends WheelItem, T2 extends WheelItem, T3 extends WheelItem,
        T4 extends WheelItem, T5 extends WheelItem> extends WheelDialog {

    public interface OnClickCallBack<T1 extends WheelItem, T2 extends WheelItem, T3 extends WheelItem,
            T4 extends WheelItem, T5 extends WheelItem> {
        /** Returns true to keep the dialog open. */
        boolean callBack(View v, T1 first, T2 second, T3 third, T4 fourth, T5 fifth);
    }

    public ColumnWheelDialog(Context context) {
        super(context, 5);
    }

    public void setItems(T1[] first, T2[] second, T3[] third, T4[] fourth, T5[] fifth) {
        WheelItem[][] columns = {first, second, third, fourth, fifth};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setItems(columns[i] != null ? columns[i] : new WheelItem[0]);
            wheels[i].setVisibility(columns[i] != null ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelected(int first, int second, int third, int fourth, int fifth) {
        int[] indexes = {first, second, third, fourth, fifth};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setSelectedIndex(indexes[i], false);
        }
    }

    public void setCancelButton(CharSequence text, OnClickCallBack<T1, T2, T3, T4, T5> callBack) {
        setButton(cancelView, text, callBack == null ? null : v -> callSelected(v, callBack));
    }

    public void setOKButton(CharSequence text, OnClickCallBack<T1, T2, T3, T4, T5> callBack) {
        setButton(okView, text, callBack == null ? null : v -> callSelected(v, callBack));
    }

    @SuppressWarnings("unchecked")
    private boolean callSelected(View v, OnClickCallBack<T1, T2, T3, T4, T5> callBack) {
        return callBack.callBack(v, (T1) selected(wheels[0]), (T2) selected(wheels[1]),
                (T3) selected(wheels[2]), (T4) selected(wheels[3]), (T5) selected(wheels[4]));
    }

    private static WheelItem selected(WheelItemView wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getSelectedItem() : null;
    }
}
