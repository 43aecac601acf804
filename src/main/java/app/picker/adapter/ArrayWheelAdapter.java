/*
 * Feeds a wheel from a list. getItem returns an empty string for indexes outside the list, and
 * indexOf relies on the list's equals matching.
 */
package app.picker.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    public List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return "";
    }

    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
