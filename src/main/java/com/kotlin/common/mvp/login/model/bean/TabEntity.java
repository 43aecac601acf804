/*
 * Describes one tab for the FlycoTabLayout tab bar: a title plus a selected and an unselected icon
 * value. The icon values are fixed when the object is built. The title can be changed later
 * through setTitle, and getTitle and getTabTitle both read that same field.
 */
package com.kotlin.common.mvp.login.model.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * tab
 */

public final class TabEntity implements CustomTabEntity {

    private int selectedIcon;

    private int unSelectedIcon;

    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
