// Stand-in for Android-PickerView 4.1.x (not served here): only the members this app calls.
// Content: options.layoutRes, handed to customListener.customLayout; its WheelViews are year..seconds (years 1900-2100).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    protected final PickerOptions mPickerOptions;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[6];
    private Calendar base;
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        mPickerOptions = options;
        rootView = new FrameLayout(options.context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        contentView = LayoutInflater.from(options.context).inflate(options.layoutRes, rootView, false);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        contentView.setClickable(true); // taps inside the picker do not reach the dismissing overlay
        rootView.addView(contentView);
        if (options.customListener != null) options.customListener.customLayout(contentView);
        collectWheels(contentView, new int[1]);
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i];
            if (w == null) continue;
            w.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            w.setLabel(LABELS[i]);
            w.isCenterLabel(options.isCenterLabel);
            w.setDividerColor(options.dividerColor);
            final int field = i;
            w.setOnItemSelectedListener(index -> {
                if (field <= 1) fixDays();
                if (mPickerOptions.timeSelectChangeListener != null) mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private void collectWheels(View v, int[] found) {
        if (v instanceof WheelView && found[0] < 6) wheels[found[0]++] = (WheelView) v;
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), found);
    }

    /** Turns the wheels to {@code date} (without calling the change listener). */
    public void setDate(Calendar date) {
        base = (Calendar) date.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setAdapter(new Range(RANGES[i][0], RANGES[i][1]));
            wheels[i].setCurrentItem(base.get(FIELDS[i]) + (i == 1 ? 1 : 0) - RANGES[i][0]);
        }
        fixDays();
    }

    private int value(int i) {
        WheelView w = wheels[i];
        return w != null ? ((Range) w.getAdapter()).min + w.getCurrentItem() : base.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** Keeps the day wheel within the selected month. */
    private void fixDays() {
        if (wheels[2] == null) return;
        int day = value(2);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, 1);
        wheels[2].setAdapter(new Range(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(day - 1);
    }

    /** The date the wheels show (hidden wheels keep the value of the date last set). */
    private Date getTime() {
        Calendar c = (Calendar) base.clone();
        c.clear();
        c.set(value(0), value(1) - 1, 1, value(3), value(4), value(5));
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    /** Hands the shown date to options.timeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(getTime(), contentView);
    }

    public void show() {
        if (isShowing()) return;
        if (mPickerOptions.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(mPickerOptions.context);
                dialog.setCancelable(mPickerOptions.cancelable);
                dialog.setContentView(rootView);
            }
            dialog.show();
            return;
        }
        Context c = mPickerOptions.context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        ((ViewGroup) ((Activity) c).findViewById(android.R.id.content)).addView(rootView, -1, -1);
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
        else if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private static final class Range implements WheelAdapter<Integer> {
        final int min, max;

        Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override public int getItemsCount() { return max - min + 1; }
        @Override public Integer getItem(int index) { return min + index; }
        @Override public int indexOf(Integer o) { return o - min; }
    }
}
