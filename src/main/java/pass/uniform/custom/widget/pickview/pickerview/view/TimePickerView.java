/*
 * Lets the user pick a day on three NumberPicker wheels for year, month and day, kept inside a
 * start and end day. The constructor reduces both bounds to midnight days and builds the wheels.
 * One shared listener feeds every wheel change back into select, which clamps the chosen day into
 * the range and narrows each wheel's bounds to match. The month wheel shows 1 to 12, while
 * Calendar counts months from 0. returnData reads the three wheels back into a Calendar for the
 * listener.
 */
package pass.uniform.custom.widget.pickview.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import pass.uniform.custom.widget.pickview.pickerview.configure.PickerOptions;

/**
 * 日期选择器：年、月、日三列，限定在 setRangeDate 给出的范围内（默认 1900 年至今天）
 */
public class TimePickerView extends BasePickerView {

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = dayOf(options.startDate);
        end = dayOf(options.endDate);
        // dayOf(null) returns today, so a missing start is replaced with 1 January 1900 here,
        // while a missing end stays today.
        if (options.startDate == null) {
            start.set(1900, Calendar.JANUARY, 1);
        }
        // An end before the start collapses the range to the single start day, so select never
        // works with an empty range.
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        NumberPicker.OnValueChangeListener refresh = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The wheel's month is 1-based and Calendar's is 0-based, hence the minus one;
                // select may then move the other wheels too.
                select(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
            }
        };
        yearWheel.setOnValueChangedListener(refresh);
        monthWheel.setOnValueChangedListener(refresh);
        dayWheel.setOnValueChangedListener(refresh);

        // Without options.date the picker opens on today, which select then clamps into the range.
        Calendar initial = options.date != null ? dayOf(options.date) : dayOf(null);
        select(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Puts the wheels on the given day, moved into the range, with each wheel limited to the
     * values possible for the others (e.g. the months of the last year end at the end month).
     */
    private void select(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        // The day is capped at the month's length before it is set, so 31 in February 2023 becomes
        // 28 rather than rolling over into March.
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        int y = date.get(Calendar.YEAR);
        int m = date.get(Calendar.MONTH);

        // The wheels are set in the order year, month, day because each one's bounds depend on the
        // clamped year and month above it.
        setRange(yearWheel, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        int firstMonth = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : Calendar.JANUARY;
        int lastMonth = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : Calendar.DECEMBER;
        setRange(monthWheel, firstMonth + 1, lastMonth + 1, m + 1);
        boolean startMonth = y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH);
        boolean endMonth = y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH);
        int firstDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        // For example, with an end of 15 June 2024 and a date in June 2024, the day wheel runs
        // from 1 to 15.
        int lastDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayWheel, firstDay, lastDay, date.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // Any label array is dropped so the wheel shows plain numbers for the new bounds.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    /**
     * A copy of the calendar's day at midnight (today when null).
     */
    private static Calendar dayOf(Calendar calendar) {
        Calendar source = calendar != null ? calendar : Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        return day;
    }

    @Override
    protected void returnData(View submitView) {
        if (options.timeSelectListener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
            options.timeSelectListener.onTimeSelect(date.getTime(), submitView);
        }
    }
}
