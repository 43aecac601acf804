// Stand-in for the old Alipay security module's Base64 helper (not served here).
package com.alipay.security.mobile.module.a.a;

import android.util.Base64;

public final class a {
    /** Base64-decodes s; null for null or malformed input. */
    public static byte[] a(String s) {
        if (s == null) return null;
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException malformed) {
            return null;
        }
    }
}
