/*
 * Abstract contract for tabbed pages: a subclass supplies the fragment manager, the fragments and
 * their count, icon, selected-icon and text arrays, and one extra index.
 */
package com.kotlin.common.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public abstract class BaseAdapter {

    public abstract FragmentManager getFragmentManager();

    public abstract int getCount();

    public abstract ArrayList<Fragment>  getFragmentArray();

    public abstract int[] getIconImageArray();

    public abstract int[]  getSelectedIconImageArray();

    public abstract String[] getTextArray();

    public abstract int hasMsgIndex();

}
