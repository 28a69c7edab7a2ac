// Replacement of Android-PickerView's TimePickerView (not served): a wheel for each shown field of the date
// (year, month, day, hours, minutes, seconds), starting at the set date and kept within the set range.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Only the year wheel takes the range; the library narrows months and days too, while here
 * returnData clamps a date outside it.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        int firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{firstYear, lastYear}, {0, 11}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            int value = Math.max(ranges[i][0], Math.min(ranges[i][1], date.get(FIELDS[i])));
            wheels[i] = addWheel(ranges[i][0], ranges[i][1], value);
            // months count from 0 in Calendar and from 1 on the wheel
            final int shown = i == 1 ? 1 : 0;
            final String label = options.labels != null ? options.labels[i] : "";
            wheels[i].setFormatter(v -> (v + shown) + label);
        }
    }

    @Override
    public void returnData() {
        Calendar selected = (Calendar) date.clone();
        int day = wheels[2] != null ? wheels[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) selected.set(FIELDS[i], wheels[i].getValue());
        }
        // The day wheel runs 1 to 31, unlike the library's; 31 with February becomes 28 or 29.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.startDate != null && selected.before(options.startDate)) selected = options.startDate;
        if (options.endDate != null && selected.after(options.endDate)) selected = options.endDate;
        options.timeSelectListener.onTimeSelect(selected.getTime(), rootView);
    }
}
