// Stand-in for Android-PickerView 4.1.x (not served here): wires up the custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
