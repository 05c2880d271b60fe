// Stand-in for the jsc wheel library (jsc.kit.wheel), written from this app's calls.
package jsc.kit.wheel.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * One wheel: a platform NumberPicker showing the texts of its items. The listener hears every
 * change of the selected index, by the user or by setSelectedIndex.
 */
public class WheelItemView extends FrameLayout {

    public interface OnSelectedChangedListener {
        void onSelectedChanged(WheelItemView view, int selectedIndex);
    }

    private final NumberPicker picker;
    private WheelItem[] items = new WheelItem[0];
    private OnSelectedChangedListener listener;

    public WheelItemView(Context context) {
        super(context);
        picker = new NumberPicker(context);
        // Keeps the picker's text field from taking focus and the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> notifySelected());
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setItems(WheelItem[] items) {
        this.items = items;
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = items[i].getShowText();
        }
        // The displayed values are cleared first: the picker refuses a range longer than them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(items.length - 1, 0));
        picker.setDisplayedValues(items.length > 0 ? texts : null);
        picker.setWrapSelectorWheel(false);
    }

    public int getSelectedIndex() {
        return picker.getValue();
    }

    /** The selected item, null when the wheel has no items. */
    public WheelItem getSelectedItem() {
        return items.length > 0 ? items[picker.getValue()] : null;
    }

    /**
     * Selects index, kept within the items. smoothScroll is not used: the wheel moves at once.
     */
    public void setSelectedIndex(int index, boolean smoothScroll) {
        int old = picker.getValue();
        picker.setValue(Math.max(0, Math.min(index, items.length - 1)));
        if (picker.getValue() != old) {
            notifySelected();
        }
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelectedChanged(this, picker.getValue());
        }
    }
}
