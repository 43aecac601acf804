// Stand-in for AndroidAutoSize (not served here).
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
