/*
 * Callback that receives the chosen Date and the triggering View.
 */
package app.picker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
