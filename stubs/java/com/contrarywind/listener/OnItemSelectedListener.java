// Stand-in for Android-PickerView's wheelview 4.1.x (not served here).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
