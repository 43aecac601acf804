/*
 * Holds every setting a picker reads: context and container, layout resource, three listeners,
 * unit labels, colours, text sizes, title and button texts, field visibility, cyclic, label and
 * dialog flags, and start, end and current dates. All fields are public and set directly by the
 * owner. The instance initializer fills the colour, size, flag and visibility defaults. Java runs
 * it before the constructor body wherever it appears, so both sets of defaults are in place once
 * construction ends.
 */
package app.picker.config;

import android.content.Context;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.lhy.idc.R;

import app.picker.listener.OnCustomLayoutListener;
import app.picker.listener.OnTimeChangedListener;
import app.picker.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerConfig {
    public Context context;
    public ViewGroup decorView;
    public int layoutRes;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeChangedListener timeChangedListener;
    public OnCustomLayoutListener customLayoutListener;
    // options label
    public String yearLabel;
    public String monthLabel;
    public String dayLabel;
    public String hourLabel;
    public String minuteLabel;
    public String secondLabel;
    // text Color
    public int textColorOut;
    public int dividerColor;
    public int textColorCenter;
    public int itemsVisible;
    public String titleText;
    public WheelView.DividerType dividerType;

    /**
     * Fixes the FILL divider, nine visible items and the layout choice. Other fields not set by
     * the initializer stay null or zero until assigned.
     */
    public PickerConfig(int customLayout) {
        this.dividerType = WheelView.DividerType.FILL;
        this.itemsVisible = 9;
        // 1 selects the options layout, any other value the time layout
        this.layoutRes = customLayout == 1 ? R.layout.pickerview_options : R.layout.pickerview_time;
    }

    public String submitText;
    public String cancelText;
    public int textSizeOut;
    public int textSizeCenter;
    public int bgColor;
    public boolean[] fieldVisibility;
    public boolean isCyclic;
    public boolean isCenterLabel;
    public boolean isDialog;

    {
        // Six flags; the default shows the first three and hides the last three.
        this.fieldVisibility = new boolean[]{true, true, true, false, false, false};
        this.isCyclic = false;
        this.textColorOut = 0xFF057DFF;
        this.dividerColor = 0xFF057DFF;
        this.textColorCenter = 0xFF000000;
        this.textSizeOut = 18;
        this.textSizeCenter = 18;
        this.bgColor = 0xFFD5D5D5;
        this.isCenterLabel = true;
        this.isDialog = false;
    }
    // date
    public Calendar startDate;
    public Calendar endDate;
    public Calendar currentDate;
}
