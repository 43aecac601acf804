/*
 * Builds a centered message dialog with one confirm button from an activity, a message text and an
 * optional click callback. The constructors only store their arguments. The layout is inflated and
 * wired in onCreate through initView, which the platform runs the first time the dialog is created
 * or shown. Tapping the button closes the dialog first and then calls the callback, if one was
 * given.
 */
package com.kotlin.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kotlin.common.R;

public final class DiaLogLayout extends Dialog {

    private Activity activity;

    private String content;

    private View.OnClickListener onClickListener;

    private String buttonText;

    //不传递按钮文字时使用布局中的默认文字
    public DiaLogLayout(Activity activity, View.OnClickListener onClickListener,
                        String content) {
        // The LoadingDialog style from the shared resources sets the dialog's window look.
        super(activity, R.style.LoadingDialog);
        this.activity = activity;
        this.content = content;
        this.onClickListener = onClickListener;
    }

    public DiaLogLayout(Activity activity, View.OnClickListener onClickListener,
                        String content, String buttonText) {
        // Delegates to the three-argument constructor, so both paths store the same fields before
        // buttonText is set.
        this(activity, onClickListener, content);
        this.buttonText = buttonText;
    }

    private void initView() {
        setContentView(R.layout.dialog_layout);
        // A null or empty buttonText keeps the label defined in dialog_layout.
        if (!TextUtils.isEmpty(buttonText)) {
            TextView tvDiaLogConfirm = findViewById(R.id.tvDiaLogConfirm);
            tvDiaLogConfirm.setText(buttonText);
        }
        findViewById(R.id.tvDiaLogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before running the callback, so the callback sees the dialog already
                // closing. A null callback just closes it.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
        TextView tvContent = findViewById(R.id.tvDialogContent);
        tvContent.setText(content);
        Window window = getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        // Together with setCancelable(false) this blocks both outside taps and the back key, so
        // the confirm button is the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
