/*
 * Callback that receives a Date whenever the selected time changes.
 */
package app.picker.listener;

import java.util.Date;

public interface OnTimeChangedListener {
    void onTimeSelectChanged(Date date);
}
