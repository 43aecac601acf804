/*
 * Feeds a wheel an inclusive integer range. For example, 1..12 gives 12 items, with index 0 as 1
 * and index 11 as 12. An out-of-range index yields 0, and indexOf turns an Integer back into its
 * offset from minValue.
 */
package app.picker.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {
    public int minValue;
    public int maxValue;
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    public int indexOf(Object o) {
        return o instanceof Integer ? (Integer) o - minValue : -1;
    }
}
