// Stand-in for Android-PickerView 3.2's TimePickerView (not served by Maven Central): a DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date (year, month, day) in the platform's DatePickerDialog, starting at the given date
 * and limited to the given year range, and hands the chosen day (at midnight) to the listener.
 * Only date pickers are used by the app, so setType, setLabel and isCenterLabel change nothing.
 */
public class TimePickerView {

    private final Builder mBuilder;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        Calendar start = mBuilder.mDate != null ? mBuilder.mDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mBuilder.mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year, month, dayOfMonth);
                        mBuilder.mListener.onTimeSelect(picked.getTime(), null);
                    }
                },
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (mBuilder.mStartYear > 0) {
            Calendar min = Calendar.getInstance();
            min.clear();
            min.set(mBuilder.mStartYear, Calendar.JANUARY, 1);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (mBuilder.mEndYear > 0) {
            Calendar max = Calendar.getInstance();
            max.clear();
            max.set(mBuilder.mEndYear, Calendar.DECEMBER, 31, 23, 59, 59);
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        dialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {

        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private Calendar mDate;
        private int mStartYear;
        private int mEndYear;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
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
            mDate = date;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            mStartYear = startYear;
            mEndYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
