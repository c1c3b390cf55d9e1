// Stand-in for Android-PickerView's TimePickerBuilder (com.contrarywind:Android-PickerView, not
// served): collects the options of a date-time picker and builds a picker.DateTimePicker.
package builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

import picker.DateTimePicker;

public class DateTimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public int titleColor = 0xFF000000;
    public int submitColor = 0xFF000000;
    /** Which wheels show: year, month, day, hour, minute, second. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    /** Wheel text size in sp; 0 keeps the platform size. */
    public int contentTextSize;

    public DateTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DateTimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public DateTimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public DateTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public DateTimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public DateTimePickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public DateTimePicker build() {
        return new DateTimePicker(this);
    }
}
