package com.kotlin.my.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.model.bean.Info;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.ScreenModelAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet listing the given Info items. A tap reports the item's key id to the listener and
 * then dismisses the dialog.
 */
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
        initViews();
    }

    private final void initViews() {
        setContentView(View.inflate(getContext(), R.layout.dialog_screen_model, null));
        RecyclerView recyclerView = findViewById(R.id.rcyScreenModel);
        RecyclerViewManager recyclerViewManager = new RecyclerViewManager();
        Activity activity = mActivity;
        recyclerView.setLayoutManager(recyclerViewManager.layoutManager(activity, 1));
        BaseQuickAdapter baseQuickAdapter = new ScreenModelAdapter();
        RecyclerView recyclerView2 = findViewById(R.id.rcyScreenModel);
        recyclerView2.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Info info;
                // A new View carries the id, because OnClickListener only accepts a View.
                View view2 = new View(mActivity);
                // The tag becomes -1 when the list or the tapped item is null.
                ArrayList arrayList = list;
                // The clicked item's key id travels to the listener as the view's tag.
                view2.setTag(Integer.valueOf((arrayList == null || (info = (Info) arrayList.get(i)) == null) ? -1 : info.getKeyId()));
                View.OnClickListener mOnClickListener = getMOnClickListener();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view2);
                }
                // The dialog dismisses even when no listener is set.
                dismiss();
            }
        });
        Activity activity2 = mActivity;
        String[] stringArray = activity2.getResources().getStringArray(R.array.screen_model);
        baseQuickAdapter.setNewData(list);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Context context = getContext();
        Resources resources = context.getResources();
        // The dialog spans the full display width. A height of -2 is WRAP_CONTENT, and gravity 80
        // is Gravity.BOTTOM.
        attributes.width = resources.getDisplayMetrics().widthPixels;
        attributes.height = -2;
        Window window2 = getWindow();
        window2.setGravity(80);
        setCanceledOnTouchOutside(false);
        Window window3 = getWindow();
        // setAttributes applies the edited width and height to the window.
        window3.setAttributes(attributes);
        // Only this last call counts, so touching outside does cancel the dialog.
        setCanceledOnTouchOutside(true);
    }
}
