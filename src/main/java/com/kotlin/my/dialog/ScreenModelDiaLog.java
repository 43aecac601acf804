/*
 * Bottom dialog listing Info items in a vertical RecyclerView through ScreenModelAdapter. The
 * constructor stores the activity, list and listener and then builds the views, so the list passed
 * in is the one shown and the one clicks index into. A tap hands the listener a new, unattached
 * View whose tag carries the tapped item's key id, then dismisses the dialog; callers read the
 * choice from that tag rather than from the view itself.
 */
package com.kotlin.my.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.Info;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.ScreenModelAdapter;

import java.util.ArrayList;

public final class ScreenModelDiaLog extends Dialog {
    private Activity mActivity;

    private ArrayList<Info> list;

    private View.OnClickListener mOnClickListener;

    public final View.OnClickListener getMOnClickListener() {
        return this.mOnClickListener;
    }

    public final void setMOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public ScreenModelDiaLog(Activity activity, View.OnClickListener onClickListener, ArrayList<Info> arrayList) {
        super(activity, R.style.BottomSheetDialog);
        this.mActivity = activity;
        this.list = arrayList;
        this.mOnClickListener = onClickListener;
        // initViews reads mActivity, list and mOnClickListener, so the assignments above must come
        // first.
        initViews();
    }

    private final void initViews() {
        setContentView(View.inflate(getContext(), R.layout.dialog_screen_model, null));
        RecyclerView recyclerView = findViewById(R.id.rcyScreenModel);
        recyclerView.setLayoutManager(new RecyclerViewManager().layoutManager(mActivity, RecyclerView.VERTICAL));
        BaseQuickAdapter baseQuickAdapter = new ScreenModelAdapter();
        recyclerView.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Info info;
                View tagView = new View(mActivity);
                // The tag becomes -1 when the list or the tapped item is null.
                // The clicked item's key id travels to the listener as the view's tag.
                tagView.setTag((list == null || (info = list.get(position)) == null) ? -1 : info.getKeyId());
                // With no listener the choice is dropped, but the dialog still closes.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(tagView);
                }
                dismiss();
            }
        });
        String[] stringArray = mActivity.getResources().getStringArray(R.array.screen_model);
        // The adapter shows the same list the click handler reads, so a position maps straight to
        // list.get(position).
        baseQuickAdapter.setNewData(list);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog spans the full display width.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with full width and WRAP_CONTENT height, bottom gravity anchors the dialog to
        // the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }
}
