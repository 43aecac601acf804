// Stand-in for the old Alipay security module's string helper (com.alipay.security.mobile.module.a.a in the
// SDK; named a_2 here because the package com.alipay.security.mobile.module.a.a already exists).
package com.alipay.security.mobile.module.a;

public final class a_2 {
    /** True when the string has at least one non-whitespace character. */
    public static boolean c(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) if (!Character.isWhitespace(s.charAt(i))) return true;
        return false;
    }
}
