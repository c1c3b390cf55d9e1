// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not
// served): a dialog at the bottom of the screen with cancel/title/submit on top and wheels for
// year, month, day, hour, minute and second (layout pickerview_time). returnData() hands the
// wheels' date to the OnTimeSelectListener; submit returns the date and closes, cancel closes.
package picker;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

import builder.DateTimePickerBuilder;
import cn.renlario.aonicardv.avaett.R;

public class DateTimePicker {
    private final DateTimePickerBuilder options;
    private final Dialog dialog;
    private final TextView titleTv;
    private final WheelView yearWv, monthWv, dayWv, hourWv, minWv, secondWv;
    private final Calendar startDate;
    private final Calendar endDate;
    private View clickView;

    public DateTimePicker(DateTimePickerBuilder builder) {
        options = builder;
        startDate = builder.startDate != null ? builder.startDate : rangeYear(1900, Calendar.JANUARY, 1);
        endDate = builder.endDate != null ? builder.endDate : rangeYear(2100, Calendar.DECEMBER, 31);

        // The picker always shows in a Dialog, whereas the library by default adds its view to the
        // activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pickerview_time);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        titleTv = (TextView) dialog.findViewById(R.id.tvTitle);
        titleTv.setTextColor(builder.titleColor);
        Button submitBtn = (Button) dialog.findViewById(R.id.btnSubmit);
        submitBtn.setTextColor(builder.submitColor);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yearWv = wheel(R.id.year, 0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR));
        monthWv = wheel(R.id.month, 1, 1, 12);
        dayWv = wheel(R.id.day, 2, 1, 31);
        hourWv = wheel(R.id.hour, 3, 0, 23);
        minWv = wheel(R.id.min, 4, 0, 59);
        secondWv = wheel(R.id.second, 5, 0, 59);
        setDate(Calendar.getInstance());
    }

    private static Calendar rangeYear(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    private WheelView wheel(int id, int typeIndex, int min, int max) {
        WheelView wheelView = (WheelView) dialog.findViewById(id);
        wheelView.setMinValue(min);
        wheelView.setMaxValue(max);
        boolean[] type = options.type;
        wheelView.setVisibility(type != null && type.length > typeIndex && type[typeIndex] ? View.VISIBLE : View.GONE);
        // The content text size is left unset below API 29, whereas the library applies it on any
        // version.
        if (options.contentTextSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheelView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    options.contentTextSize, wheelView.getResources().getDisplayMetrics()));
        }
        return wheelView;
    }

    public View findViewById(int id) {
        return dialog.findViewById(id);
    }

    /** Turns the wheels to the given time, kept within the range date. */
    public void setDate(Calendar date) {
        Calendar calendar = clamp((Calendar) date.clone());
        yearWv.setValue(calendar.get(Calendar.YEAR));
        monthWv.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        dayWv.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourWv.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minWv.setValue(calendar.get(Calendar.MINUTE));
        secondWv.setValue(calendar.get(Calendar.SECOND));
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    /** Hands the wheels' date (hidden wheels count as 0) to the listener. */
    public void returnData() {
        updateDayRange();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWv.getValue(), monthWv.getValue() - 1, dayWv.getValue(),
                shown(hourWv), shown(minWv), shown(secondWv));
        Date date = clamp(calendar).getTime();
        if (options.listener != null) {
            options.listener.onTimeSelect(date, clickView);
        }
    }

    private int shown(WheelView wheelView) {
        // A hidden wheel counts as 0 in this stub, whereas the library builds the date from every
        // wheel, so a hidden hour, minute or second there keeps whatever value it was last turned
        // to.
        return wheelView.getVisibility() == View.VISIBLE ? wheelView.getValue() : 0;
    }

    /** The day wheel holds only the days of the selected month. */
    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearWv.getValue(), monthWv.getValue() - 1, 1);
        dayWv.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(startDate)) {
            return (Calendar) startDate.clone();
        }
        if (calendar.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return calendar;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
