// Stand-in for Tencent Bugly's obfuscated class k (not served here), only as FormatUtils calls it: a reader of
// tagged fields whose a(k.a) reads one field head (low nibble type, high nibble tag) into the holder.
package com.tencent.bugly.proguard;

public class k {
    private final byte[] data;
    private int pos;

    public k(byte[] data) {
        this.data = data;
    }

    /** Fills head from the next byte (a tag of 15 means the tag is the byte after); returns the bytes read. */
    public int a(a head) {
        if (pos >= data.length) return 0;
        byte b = data[pos++];
        head.a = (byte) (b & 0x0F);
        head.b = (b & 0xF0) >> 4;
        if (head.b != 15 || pos >= data.length) return 1;
        head.b = data[pos++] & 0xFF;
        return 2;
    }

    /** A field head: a = type, b = tag. */
    public static class a {
        public byte a;
        public int b;
    }
}
