/*
 * Reads and writes typed values in one SharedPreferences file, UAM_DATA in private mode, through
 * the Context passed to the constructor. Each save commits synchronously, and each get or save
 * runs under this object's _writeLock, so calls on one instance never overlap, while separate
 * instances each have their own lock. A null or empty key turns a save into a no-op and makes a
 * read return its default. The instance field belongs to each object, so getInstance returns null
 * until init has run on that same object.
 */
package com.kotlin.library.user.shared;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreUtil {
    private Context mContext;
    private SharedPreUtil instance;

    private final String SETTINGS_NAME = "UAM_DATA";

    /**
     * A zero-length array used only as a monitor for the get and save methods.
     */
    private final byte[] _writeLock = new byte[0];

    public SharedPreUtil(Context mContext) {
        this.mContext = mContext;

    }

    public final SharedPreUtil getInstance() {
        return instance;
    }

    /**
     * Checks instance both before and inside the class-wide lock, so two threads calling init on
     * this object create at most one SharedPreUtil; later calls ignore their context.
     */
    public final void init(Context mContext) {
        if (instance == null) {
            synchronized (SharedPreUtil.class) {
                if (instance == null) {
                    instance = new SharedPreUtil(mContext);
                }
            }
        }
    }

    public final void saveStringValue(String key, String value) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return;
            }
            // commit() blocks until the write finishes; its success flag is not checked here.
            mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    public final String getStringValue(String key, String defValue) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return defValue;
            }
            return mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
        }
    }

    public final void saveBooleanValue(String key, Boolean value) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return;
            }
            SharedPreferences.Editor editor = mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).edit();
            // putBoolean takes a primitive, so a null value unboxes and throws
            // NullPointerException.
            editor.putBoolean(key, value).commit();
        }
    }

    public final Boolean getBooleanValue(String key, Boolean defValue) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return defValue;
            }
            // A null defValue likewise throws when unboxed for getBoolean.
            return mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
        }
    }

    public final void saveIntValue(String key, int value) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return;
            }
            mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
        }
    }

    public final int getIntValue(String key, int defValue) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return defValue;
            }
            return mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
        }
    }

    public final void saveLongValue(String key, long value) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return;
            }
            mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
        }
    }

    public final long getLongValue(String key, long defValue) {
        synchronized (_writeLock) {
            if (key == null || key.equals("")) {
                return defValue;
            }
            return mContext.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
        }
    }

    public final byte[] get_writeLock() {
        return _writeLock;
    }

}
