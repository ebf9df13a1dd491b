// Replacement for the date picker dialog of the DatePicker library (repackaged as
// com.x1262880469.datepicker), served by no registry here: a DialogFragment with year, month and
// day wheels (android.widget.NumberPicker; years 1900 to this year, days as many as the month
// has). OK calls the listener with the date, the month counted from 1. Written from the app's
// callers.
package com.x1262880469.datepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {

    public interface OnDateChooseListener {

        /** month counts from 1. */
        void onDateSet(int year, int month, int day);
    }

    private static final int MIN_YEAR = 1900;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnDateChooseListener onDateChooseListener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePickerDialogFragment() {
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** The date the wheels open on; month counts from 1. */
    public void setSelectDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setSelectClickListener(OnDateChooseListener listener) {
        this.onDateChooseListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int maxYear = Math.max(MIN_YEAR, Calendar.getInstance().get(Calendar.YEAR));
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addWheel(wheels, MIN_YEAR, maxYear, selectedYear);
        monthPicker = addWheel(wheels, 1, 12, selectedMonth);
        dayPicker = addWheel(wheels, 1, daysIn(yearPicker.getValue(), monthPicker.getValue()), selectedDay);
        NumberPicker.OnValueChangeListener updateDays = (picker, oldVal, newVal) ->
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(updateDays);
        monthPicker.setOnValueChangedListener(updateDays);

        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    selectedYear = yearPicker.getValue();
                    selectedMonth = monthPicker.getValue();
                    selectedDay = dayPicker.getValue();
                    if (onDateChooseListener != null) {
                        onDateChooseListener.onDateSet(selectedYear, selectedMonth, selectedDay);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private NumberPicker addWheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        parent.addView(picker, params);
        return picker;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
