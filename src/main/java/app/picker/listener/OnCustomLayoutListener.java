/*
 * Callback that receives a View to set up a custom layout.
 */
package app.picker.listener;

import android.view.View;

public interface OnCustomLayoutListener {
    void customLayout(View v);
}
