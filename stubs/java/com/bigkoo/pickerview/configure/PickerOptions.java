// Stand-in for Android-PickerView 4.1.x (not served here): the time-picker options this app sets.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Initially selected date (null: now). */
    public Calendar date;
    /** Layout of the picker; its WheelViews, in layout order, are year, month, day, hours, minutes, seconds. */
    public int layoutRes;
    public Context context;
    public int dividerColor = 0xFFD5D5D5;
    /** true: shown in a Dialog; false: over the activity's content. */
    public boolean isDialog;
    /** Tapping outside the picker dismisses it. */
    public boolean cancelable = true;
    /** The wheels' unit labels follow the centre item only. */
    public boolean isCenterLabel = true;

    public PickerOptions(int buildType) {
    }
}
