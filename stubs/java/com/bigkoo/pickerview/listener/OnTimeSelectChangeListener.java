// Stand-in for Android-PickerView 4.1.x (not served here): the date after each wheel move.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
