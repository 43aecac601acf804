/*
 * Shows a centered dialog with two buttons. Confirm closes it and then runs the optional callback,
 * while the dismiss button only closes it. The constructor just stores its arguments. Views are
 * bound in onCreate through initView, so content has to be set before the dialog is first shown.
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

public final class DiaLogLayoutConfirm extends Dialog {

    private Activity activity;

    private String content;

    private View.OnClickListener onClickListener;


    public DiaLogLayoutConfirm(Activity activity, View.OnClickListener onClickListener,
                               String content) {
        super(activity, R.style.LoadingDialog);
        this.activity = activity;
        this.content = content;
        this.onClickListener = onClickListener;
    }

    private void initView() {
        setContentView(R.layout.dialog_layout_confirm);

        findViewById(R.id.tvDiaLogConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs. With a null callback, confirm
                // behaves like dismiss.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        // A null or empty content leaves the text defined in dialog_layout_confirm in place.
        if (!TextUtils.isEmpty(content)) {
            TextView tvDiaLogConfirmContent = findViewById(R.id.tvDiaLogConfirmContent);
            tvDiaLogConfirmContent.setText(content);
        }

        // This button never calls the callback. It is the only way to close the dialog without
        // confirming.
        findViewById(R.id.tvDiaLogConfirmDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        // Outside taps and the back key are both disabled, so only the two buttons can close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
