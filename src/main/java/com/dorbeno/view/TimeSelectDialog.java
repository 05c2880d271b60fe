/*
 * Builds two wheel-picker dialogs: a date-time picker bounded by a range, and a single-column list
 * picker. Both report the user's choice through one shared Consumer, which receives a Date from
 * the time picker and the chosen text from the list. The Consumer can be replaced with setListener
 * between uses.
 */
package com.dorbeno.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dorbeno.common.utils.DateUtils;
import com.dorbeno.interf.Consumer;
import com.dorbeno.securitycheck.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;
import jsc.kit.wheel.dialog.ColumnWheelDialog;
import jsc.kit.wheel.dialog.DateTimeWheelDialog;

public class TimeSelectDialog {
    Context context;
    Consumer listener;

    public TimeSelectDialog(Context context, Consumer listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Uses picker type 2 with the default range.
     */
    public void showTimeDialog() {
        createDialog(2, null, null).show();
    }

    public void showTimeDialog(int type) {
        createDialog(type, null, null).show();
    }

    /**
     * Null bounds fall back to the defaults described in createDialog.
     */
    public void showTimeDialog(int type, Date minTime, Date maxTime) {
        createDialog(type, minTime, maxTime).show();
    }

    /**
     * A missing minimum becomes the current moment. A missing maximum becomes the same moment
     * three years later, so year Y ends at Y+3. The dialog is shown before its title, buttons and
     * range are set, and each caller shows the returned dialog again.
     */
    private DateTimeWheelDialog createDialog(int type, Date minTime, Date maxTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        if (minTime == null) {
            minTime = calendar.getTime();
        }
        Calendar calendar_max = Calendar.getInstance();
        calendar_max.set(Calendar.YEAR, calendar_max.get(Calendar.YEAR) + 3);

        if (maxTime == null) {
            maxTime = calendar_max.getTime();
        }

        DateTimeWheelDialog dialog = new DateTimeWheelDialog(context);
        dialog.show();
        dialog.setTitle("选择时间");
        int showUI = 0;
        // Types 0 to 3 pass through unchanged and any other value becomes 4; for example, type 7
        // gives 4.
        switch (type) {
            case 0:
                showUI = 0;
                break;
            case 1:
                showUI = 1;
                break;
            case 2:
                showUI = 2;
                break;
            case 3:
                showUI = 3;
                break;
            default:
                showUI = 4;
                break;
        }
        dialog.configShowUI(showUI);
        dialog.setCancelButton(getColorText("取消", context.getResources().getColor(R.color.black)), null);
        dialog.setOKButton(getColorText("确定", context.getResources().getColor(R.color.colorPrimary)), new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View v, Date selectedDate) {
                // The consumer gets the selected Date before the dialog closes itself.
                if (listener != null) {
                    listener.consume(selectedDate);
                }
                dialog.dismiss();
                return false;
            }
        });
        // The range is applied first, then the selection is set to now.
        dialog.setDateArea(minTime, maxTime, false);
        dialog.updateSelectedDate(new Date());

        // Move the month wheel one step forward when the range starts in a different month
        if (!DateUtils.format("MM月", minTime).equals(DateUtils.format("MM月", new Date()))) {

            // Reaches the dialog's private month wheel by reflection. If the field is absent or
            // not a WheelItemView, the exception is printed and the selection stays on the current
            // month. Months are compared by their "MM月" text only, so the same month in another
            // year does not move the wheel.
            Field declaredField;
            try {
                declaredField = dialog.getClass().getDeclaredField("monthWheelItemView");
                declaredField.setAccessible(true);
                WheelItemView wheelItemView = (WheelItemView) declaredField.get(dialog);
                wheelItemView.setSelectedIndex(wheelItemView.getSelectedIndex() + 1, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return dialog;
    }

    public void setListener(Consumer listener) {
        this.listener = listener;
    }

    public void showSelectDialog(String[] strings) {
        // One wheel item per string, in the same order. The wheel starts at the first item.
        showDialog(initItems(strings));
    }

    private ColumnWheelDialog showDialog(final WheelItem[] items) {
        final ColumnWheelDialog dialog = new ColumnWheelDialog(context);

        dialog.show();
        dialog.setCancelButton(getColorText("取消", context.getResources().getColor(R.color.black)), null);
        dialog.setOKButton(getColorText("确定", context.getResources().getColor(R.color.colorPrimary)), new ColumnWheelDialog.OnClickCallBack<WheelItem, WheelItem, WheelItem,WheelItem,WheelItem>() {
            @Override
            public boolean callBack(View v, WheelItem first, WheelItem second, WheelItem third, WheelItem fourth, WheelItem fifth) {
                if (listener != null) {
                    // Only the first column's text is reported, and this callback does not dismiss
                    // the dialog.
                    listener.consume(first.getShowText());
                }
                return false;
            }
        });

        // Only the first column is filled, and the other four are passed as null.
        dialog.setItems(items, null, null,null,null);
        dialog.setSelected(0, 0,0,0,0);
        return dialog;

    }

    private WheelItem[] initItems(String[] strings) {
        WheelItem[] items = new WheelItem[strings.length];
        for (int i = 0; i < strings.length; i++) {
            items[i] = new WheelItem(strings[i]);
        }
        return items;
    }

    private SpannableString getColorText(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The color covers the whole text, from index 0 to its length.
        spannable.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }
}
