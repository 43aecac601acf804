/*
 * Derives lighter, darker and pressed variants of a colour; flags toggle gradient and press
 * effects.
 */
package com.kotlin.common.widget;

public interface ButtonController {
    int getLighterColor(int color);

    int getDarkerColor(int color);

    int getPressedColor(int color);

    boolean enableGradient();

    boolean enablePress();
}
