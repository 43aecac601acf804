/*
 * Supplies the tab container with its fragments, titles, unselected and selected icon ids, the
 * fragment manager and a message index. The constructor stores the given arrays and list as they
 * are, so later changes the caller makes to them show through. getCount follows only the fragment
 * list; MainActivity passes three entries in each array.
 */
package com.kotlin.idc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kotlin.common.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Objects;

public final class MainAdapter extends BaseAdapter {
  private FragmentManager fragmentManager = null;
  private String[] mTitles;
  private ArrayList<Fragment> fragmentArray;
  private int[] mIconUnSelectIds;
  private int[] mIconSelectIds;
  /**
   * Stays 0 until setHasMsgIndex is called.
   */
  private int hasMsgIndex;

  public MainAdapter(String[] mTitles, int[] mIconUnSelectIds, int[] mIconSelectIds, ArrayList<Fragment> fragmentArray, FragmentManager fragmentManager) {
    this.mTitles = mTitles;
    this.mIconSelectIds = mIconSelectIds;
    this.mIconUnSelectIds = mIconUnSelectIds;
    this.fragmentArray = fragmentArray;
    this.fragmentManager = fragmentManager;
  }

  public final String[] getMTitles() {
    return this.mTitles;
  }

  public final void setMTitles(String[] mTitles) {
    this.mTitles = mTitles;
  }

  public final int[] getMIconUnSelectIds() {
    return this.mIconUnSelectIds;
  }

  public final void setMIconUnSelectIds(int[] mIconUnSelectIds) {
    this.mIconUnSelectIds = mIconUnSelectIds;
  }

  public final int[] getMIconSelectIds() {
    return this.mIconSelectIds;
  }

  public final void setMIconSelectIds(int[] mIconSelectIds) {
    this.mIconSelectIds = mIconSelectIds;
  }

  @Override
  public int getCount() {
    // The count comes from the fragment list alone, so the title and icon arrays do not affect it.
    return this.fragmentArray.size();
  }

  @Override
  public FragmentManager getFragmentManager() {
    // requireNonNull throws NullPointerException at the moment of reading if the field holds null,
    // rather than passing null on; the getters below work the same way.
    return Objects.requireNonNull(this.fragmentManager);
  }

  @Override
  public ArrayList<Fragment> getFragmentArray() {
    return Objects.requireNonNull(this.fragmentArray);
  }

  @Override
  public String[] getTextArray() {
    return Objects.requireNonNull(this.mTitles);
  }

  @Override
  public int[] getIconImageArray() {
    return Objects.requireNonNull(this.mIconUnSelectIds);
  }

  @Override
  public int[] getSelectedIconImageArray() {
    return Objects.requireNonNull(this.mIconSelectIds);
  }

  @Override
  public int hasMsgIndex() {
    return this.hasMsgIndex;
  }

  public final void setHasMsgIndex(int hasMsgIndex) {
    this.hasMsgIndex = hasMsgIndex;
  }
}
