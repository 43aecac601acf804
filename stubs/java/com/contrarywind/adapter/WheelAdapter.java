// Stand-in for Android-PickerView's wheelview 4.1.x (not served here): the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    /** Position of o, or -1 (a linear search unless an adapter knows better). */
    default int indexOf(T o) {
        for (int i = 0; i < getItemsCount(); i++) {
            T item = getItem(i);
            if (item == null ? o == null : item.equals(o)) return i;
        }
        return -1;
    }
}
