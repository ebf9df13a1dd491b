// Replacement for the wheel picker of the DatePicker library (repackaged as
// com.x1262880469.datepicker), served by no registry here: an android.widget.NumberPicker,
// inflatable from XML, showing one row per item of a list. The listener hears the row the user
// scrolls to; setCurrentPosition moves the wheel without telling it. Written from the app's
// callers.
package com.x1262880469.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    public interface OnWheelChangeListener {

        void onWheelSelected(Object item, int position);
    }

    private final List<Object> dataList = new ArrayList<>();
    private OnWheelChangeListener onWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onWheelChangeListener != null && newVal < dataList.size()) {
                onWheelChangeListener.onWheelSelected(dataList.get(newVal), newVal);
            }
        });
    }

    /** The rows, shown as their text in list order; the wheel goes back to the first row. */
    public void setDataList(List<?> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        String[] labels = new String[Math.max(1, this.dataList.size())];
        labels[0] = "";
        for (int i = 0; i < this.dataList.size(); i++) {
            Object item = this.dataList.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        // The displayed values must be cleared before the range changes, and match it after.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public List<Object> getDataList() {
        return dataList;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    /** Moves the wheel to the row at position (kept inside the list) without calling the listener. */
    public void setCurrentPosition(int position) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), position)));
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
