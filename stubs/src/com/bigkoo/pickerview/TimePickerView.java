// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a date picker in the app's custom layout, in a bottom Dialog.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {
    private final Builder builder;
    private final Dialog dialog;
    private final DatePicker datePicker;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        View content = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
        // Spinner wheels for year, month and day, without the calendar.
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        int wheelsId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        ((ViewGroup) content.findViewById(wheelsId)).addView(datePicker);

        // Always a bottom Dialog here, whereas the library by default attaches its view to the
        // activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Reports the chosen date to the OnTimeSelectListener. */
    public void returnData() {
        // Only year, month and day are read, so the Date falls at local midnight, and the view
        // passed on is always null, where the library passes the view given to show(View).
        Date date = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
        builder.listener.onTimeSelect(date, null);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int layoutRes;
        private CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // Colours, types and labels style the library's own wheels and buttons; the stand-in shows
        // the framework's year-month-day picker inside the custom layout, whose buttons are the app's.

        public Builder setSubmitColor(int submitColor) {
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            return this;
        }

        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The picker's layout; its ViewGroup with id "timepicker" receives the wheels. */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
