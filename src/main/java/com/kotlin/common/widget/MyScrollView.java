/*
 * Adds an elastic over-scroll to a ScrollView. When the content sits at its top or bottom edge, a
 * drag shifts the single child by a fifth of the finger movement, and on release the child slides
 * back. onTouchEvent passes each event to commOnTouchEvent before normal scrolling. The rect
 * normal holds the child's resting bounds; empty means no drag is in progress.
 */
package com.kotlin.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyScrollView extends ScrollView {

    public static final Companion Companion = new Companion(null);

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 内部的子View
     */
    private View inner;
    /**
     * 手指上一次的Y值, 用于在移动时计算移动距离
     */
    private float my;

    /**
     * 记录移动时的矩形
     */
    private final Rect normal = new Rect();

    public final float getMy() {
        return my;
    }

    public final void setMy(float f) {
        my = f;
    }
    /**
     * Damping divisor: the child moves one pixel for every five pixels of finger travel.
     */
    private static final int size = 5;

    public void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked; without one, touches get plain scrolling.
            inner = getChildAt(0);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "ev");
        if (inner == null) {
            return super.onTouchEvent(event);
        } else {
            commOnTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public final void commOnTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "ev");
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                my = event.getY();
                return;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float preY = my;
                float nowY = event.getY();
                // The difference is truncated to int before dividing, e.g. preY 300 and nowY 248
                // give 52/5 = 10, moving the child up 10 px; a downward drag gives a negative
                // delta and moves it down.
                int deltaY = (int) (preY - nowY) / size;
                my = nowY;
                if (isNeedMove()) {
                    // The first move at an edge only saves the resting bounds, so the child starts
                    // moving on the next move.
                    if (normal.isEmpty()) {
                        normal.set(
                                inner.getLeft(),
                                inner.getTop(),
                                inner.getRight(),
                                inner.getBottom());
                        return;
                    }
                    inner.layout(
                            inner.getLeft(),
                            inner.getTop() - deltaY,
                            inner.getRight(),
                            inner.getBottom() - deltaY);
                    return;
                }
                break;
            default:
                return;
        }
    }

    /**
     * 回缩动画
     */
    public final void animation() {

        TranslateAnimation translateAnimation = null;
        //开启移动动画，即位置偏移，子view回到原来的位置（位移由大到0）
        if (inner != null) {
            float startY = inner.getTop();
            // Animates the Y offset from the child's current top to the saved top over 200 ms.
            translateAnimation = new TranslateAnimation(0, 0, startY, normal.top);
        }

        if (translateAnimation != null) {
            translateAnimation.setDuration(200);
        }

        if (inner != null) {
            inner.startAnimation(translateAnimation);
        }

        if (inner != null) {
            inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        }

        // Clearing the rect ends the drag, so isNeedAnimation stays false until the next edge
        // drag.
        normal.setEmpty();
    }

    /**
     * view是否应该保持移动状态，是否开启移动动画
     */
    public final boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * 是否应该移动一定距离（滚动到顶部或底部时才移动）
     */
    public final boolean isNeedMove() {
        // Example: a child 1500 px tall in a 1000 px view gives offset 500, so this is true at
        // scrollY 0 or 500; a child shorter than the view matches only at 0.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker e) {
            this();
        }
    }
}
