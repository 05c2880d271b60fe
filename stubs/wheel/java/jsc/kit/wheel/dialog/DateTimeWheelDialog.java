// Stand-in for the jsc wheel library (jsc.kit.wheel), written from this app's calls.
package jsc.kit.wheel.dialog;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.base.WheelItemView;

/**
 * Picks a date and time, to the minute, within the date area: wheels for year, month, day, hour
 * and minute, of which configShowUI shows the first ones. Each wheel offers only the values that
 * keep the selected date inside the area.
 */
public class DateTimeWheelDialog extends WheelDialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final WheelItemView yearWheelItemView;
    private final WheelItemView monthWheelItemView;
    private final WheelItemView dayWheelItemView;
    private final WheelItemView hourWheelItemView;
    private final WheelItemView minuteWheelItemView;
    /** Until setDateArea is called, the area is the minute the dialog was made in. */
    private final Calendar start = minute(new Date());
    private final Calendar end = minute(new Date());
    private final Calendar selected = minute(new Date());
    /** The value each wheel's first item stands for. */
    private final int[] lowest = new int[FIELDS.length];
    /** Set while the wheels are refilled, so their changes are not taken as picks. */
    private boolean refreshing;

    public interface OnClickCallBack {
        /** Returns true to keep the dialog open. */
        boolean callBack(View v, Date selectedDate);
    }

    public DateTimeWheelDialog(Context context) {
        super(context, FIELDS.length);
        yearWheelItemView = wheels[0];
        monthWheelItemView = wheels[1];
        dayWheelItemView = wheels[2];
        hourWheelItemView = wheels[3];
        minuteWheelItemView = wheels[4];
        for (int i = 0; i < FIELDS.length; i++) {
            int column = i;
            wheels[i].setOnSelectedChangedListener((view, index) -> onPicked(column, index));
        }
        refresh();
    }

    /**
     * Shows the wheels of a mode, as this app uses them: 0 the year, 1 year and month (the history's
     * month filter), 2 (the default) and the others the date and the time to the minute (a schedule).
     */
    public void configShowUI(int showUI) {
        int last = showUI == 0 || showUI == 1 ? showUI : wheels.length - 1;
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(i <= last ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Limits the selectable dates to start..end (to the minute). keepLastSelected keeps the
     * selected date, moved into the area if needed; otherwise the selection goes to start.
     */
    public void setDateArea(Date start, Date end, boolean keepLastSelected) {
        this.start.setTime(minute(start).getTime());
        this.end.setTime(minute(end).getTime());
        if (!keepLastSelected) {
            selected.setTime(this.start.getTime());
        }
        clamp();
        refresh();
    }

    /** Selects date (to the minute), moved into the date area if it lies outside. */
    public void updateSelectedDate(Date date) {
        selected.setTime(minute(date).getTime());
        clamp();
        refresh();
    }

    public void setCancelButton(CharSequence text, OnClickCallBack callBack) {
        setButton(cancelView, text, callBack == null ? null : v -> callBack.callBack(v, selected.getTime()));
    }

    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        setButton(okView, text, callBack == null ? null : v -> callBack.callBack(v, selected.getTime()));
    }

    /** A wheel was turned: its value goes into the selected date, and the wheels below follow. */
    private void onPicked(int column, int index) {
        if (refreshing) {
            return;
        }
        int field = FIELDS[column];
        int day = selected.get(Calendar.DAY_OF_MONTH);
        // Day 1 first, so that a month or year change cannot roll over a day its month lacks.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(field, lowest[column] + index);
        if (field != Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refresh();
    }

    private void clamp() {
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    /**
     * Refills each wheel: a wheel starts at the area's start value while every wheel above it
     * shows the start's value (and likewise ends at the end's), otherwise it offers the field's
     * whole range.
     */
    private void refresh() {
        refreshing = true;
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int low = atStart ? start.get(field) : selected.getActualMinimum(field);
            int high = atEnd ? end.get(field) : selected.getActualMaximum(field);
            WheelItem[] items = new WheelItem[high - low + 1];
            for (int value = low; value <= high; value++) {
                int shown = field == Calendar.MONTH ? value + 1 : value;
                String text = field == Calendar.YEAR ? String.valueOf(shown)
                        : String.format(Locale.ROOT, "%02d", shown);
                items[value - low] = new WheelItem(text + UNITS[i]);
            }
            lowest[i] = low;
            wheels[i].setItems(items);
            wheels[i].setSelectedIndex(selected.get(field) - low, false);
            atStart = atStart && selected.get(field) == start.get(field);
            atEnd = atEnd && selected.get(field) == end.get(field);
        }
        refreshing = false;
    }

    private static Calendar minute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
