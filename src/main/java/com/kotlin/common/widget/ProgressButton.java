package com.kotlin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download progress button of the upgrade dialog: fills from the left as progress (0-100) grows
 * and shows the percentage as its text.
 */
public class ProgressButton extends TextView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressPaint.setColor(0xFF2F6BFF);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        super.onDraw(canvas);
    }
}
