/*
 * Holds static app settings: page size, feature switches, three sets of base endpoint strings, and
 * a mutable release mode.
 */
package com.kotlin.common;

public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();
    /**
     * 分页条数
     */
    public static final int pageSize = 10;
    /**
     * 是否开启退款
     */
    public static final boolean isRefund = true;

    public static final boolean isSm = false;

    /*线上*/
    /**
     * base接口
     */
    public static final String BASE_RELEASE_GO = "";

    /**
     * base页面
     */
    public static final String BASE_RELEASE_H5 = "";

    /**
     * base referer头
     */
    public static final String BASE_RELEASE_REFERER = "";



    /*测试*/
    public static final String BASE_DEVELOPMENT_GO = "";

    /**
     * base页面
     */
    public static final String BASE_DEVELOPMENT_H5 = "";

    /**
     * base referer头
     */
    public static final String BASE_DEVELOPMENT_REFERER = "";


    /**
     * base接口
     */
    public static final String BASE_TEXT_GO = "";
    /**
     * base页面
     */
    public static final String BASE_TEXT_H5 = "";
    /**
     * base referer头
     */
    public static final String BASE_TEXT_REFERER = "";

    /**
     * Static, so setRelease on any instance changes the mode for all readers; it starts at 2.
     */
    private static int isRelease = 2;

    public final int isRelease() {
        return isRelease;
    }

    public final void setRelease(int release) {
        isRelease = release;
    }

    private ConfigManager() {
    }
}
