/*
 * Shows a dialog pinned to the bottom of the screen that lists button entries in a RecyclerView,
 * with an optional title and cancel label. The views are built in onCreate through initView, and
 * the item listener and dismiss callback are read at click time, so they can be set before or
 * after the dialog is shown. Tapping an item forwards the click to the listener and then dismisses
 * the dialog; the cancel button and the back key notify DismissCallBack.
 */
package com.kotlin.common.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kotlin.common.R;

import java.util.List;

public class PopWindowBList extends Dialog {
    private List<ButtonListBean> buttonList;
    private String cancel;
    private String title;
    private OnItemClickListener onItemClickListener;
    private DismissCallBack dismissCallBack;


    /**
     * Only stores the values; nothing is inflated until onCreate runs.
     */
    public PopWindowBList(Context context, List<ButtonListBean> buttonList, String title, String cancel) {
        super(context, R.style.LoadingDialog);
        this.buttonList = buttonList;
        this.title = title;
        this.cancel = cancel;
    }

    private void initView() {
        setContentView(R.layout.pop_button_list);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Outside touches do not close it, so only an item, the cancel button or the back key
        // dismisses it.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog spans the full screen width and wraps its height around the content.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        TextView tv_pop_button_title = findViewById(R.id.tv_pop_button_title);
        RecyclerView rcy_pop_button = findViewById(R.id.rcy_pop_button);
        TextView tv_pop_button_cancel = findViewById(R.id.tv_pop_button_cancel);

        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            tv_pop_button_title.setText(title);
        }
        // With a null or empty list the RecyclerView gets no adapter and stays blank.
        if (buttonList != null && buttonList.size() > 0) {
            rcy_pop_button.setLayoutManager(new LinearLayoutManager(getContext()));
            DiaLogListAdapter mAdapter = new DiaLogListAdapter();
            rcy_pop_button.setAdapter(mAdapter);
            mAdapter.setNewData(buttonList);
            // The listener is called before dismiss, so it still runs while the dialog is showing.
            mAdapter.setOnItemClickListener((adapter1, view, position) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter1, view, position);
                }
                dismiss();
            });
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_pop_button_cancel.setText(cancel);
        }
        // Dismisses first and then notifies the callback; item clicks do not notify it.
        tv_pop_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dismissCallBack != null) {
                    dismissCallBack.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback runs and then super still handles the key, so the default back handling
        // goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dismissCallBack != null) {
                dismissCallBack.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDismiss(DismissCallBack dismissCall) {
        this.dismissCallBack = dismissCall;

    }

    /**
     * Called only from the cancel button and the back key, not when an item click closes the
     * dialog.
     */
    public interface DismissCallBack {
        /**
         * 隐藏时的回调
         */
        void dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
