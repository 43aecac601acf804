/*
 * Centred dialog that loads an order's stop parameters and shows them as a three-column table.
 * onCreate sizes the window, wires cancel and confirm, then calls getData, which posts the order
 * id to OrderApi.stopParam. A successful response fills the table through drawTableLayoutHead,
 * fills the time and days texts, and stores the returned H5 URL as the confirm button's tag.
 * Confirm then opens BrowseWebActivity with that URL under the extra URL. The order id is fixed in
 * the constructor.
 */
package com.kotlin.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kotlin.common.InstanceRetrofit;

import app.net.retrofit.RetrofitManager;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.mvp.order.model.bean.Field;
import com.kotlin.common.mvp.order.model.bean.Stop;
import com.kotlin.common.mvp.order.model.bean.StopParamBean;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.library.progress.HttpResultFunc;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;
import com.kotlin.my.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public final class TrusteeshipCancelDiaLog extends Dialog {
    private View.OnClickListener onClickListener;

    /**
     * Boxed from the constructor's long and sent as the request's only field, orderId.
     */
    private Long orderId;

    public final void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Window sizing happens after setContentView: the full display width, the content's height,
     * centred.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_trusteeship_cancel);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(attributes);
        ((TextView) findViewById(R.id.tvDialogCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Cancel only closes the dialog and sends nothing.
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tvDialogConfirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The URL comes from this button's tag, which next() sets from getH5Url(). Until a
                // successful response has set it, confirm does nothing.
                if (view.getTag() == null) return;
                dismiss();
                Context context = getContext();
                Intent intent = new Intent(getContext(), BrowseWebActivity.class);
                TextView textView = findViewById(R.id.tvDialogConfirm);
                // The tag was stored as the H5 URL object and is turned into text here;
                // BrowseWebActivity receives it as the string extra URL.
                context.startActivity(intent.putExtra("URL", textView.getTag().toString()));
            }
        });
        // The request starts only after the views exist, since next() looks them up by id.
        getData();
    }

    public final void getData() {
        // The request map holds a single entry, orderId, read from the field set by the
        // constructor.
        HashMap hashMap = new HashMap();
        hashMap.put("orderId", orderId);
        Observable<StopParamBean> stopParam;
        Observable<StopParamBean> mapped;
        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // Either a null API or a null observable leaves mapped null, and then no request is made
        // at all.
        if (orderApi != null && (stopParam = orderApi.stopParam(hashMap)) != null) {
            // Each response passes through HttpResultFunc before it reaches the subscriber.
            mapped = stopParam.map(new HttpResultFunc<StopParamBean>());
        } else {
            mapped = null;
        }
        // The two callbacks are the only place the response is used: next builds the table and
        // texts, and error toasts the failure string.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<StopParamBean>() {
            @Override
            public void next(StopParamBean stopParamBean) {
                // A missing bean, a missing code or any code other than 0 shows the bean's message
                // as a toast, and nothing is drawn.
                if ((stopParamBean != null ? stopParamBean.getCode() : null) == null || stopParamBean.getCode() != 0) {
                    LogInputUtil.Companion.showOfficialToast(stopParamBean != null ? stopParamBean.getMsg() : null);
                    return;
                }
                ArrayList arrayList = new ArrayList();
                // The first three fields give the duration, ratio and amount column titles, in
                // that order; a null field leaves its title null.
                Field durationField = stopParamBean.getData().getFields().get(0);
                String amountTitle = null;
                String durationTitle = durationField != null ? durationField.getName() : null;
                Field ratioField = stopParamBean.getData().getFields().get(1);
                String ratioTitle = ratioField != null ? ratioField.getName() : null;
                Field amountField = stopParamBean.getData().getFields().get(2);
                if (amountField != null) {
                    amountTitle = amountField.getName();
                }
                // The first row holds the column titles.
                arrayList.add(new Stop(durationTitle, ratioTitle, amountTitle));
                // Each stop follows the title row, so two stops make three rows, and row 0 is
                // always the titles.
                int size = stopParamBean.getData().getStops().size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(stopParamBean.getData().getStops().get(i));
                }
                drawTableLayoutHead(arrayList);
                TextView textView = findViewById(R.id.tvDialogConfirm);
                // The confirm handler reads this tag, so confirm starts working only from here on.
                textView.setTag(stopParamBean.getData().getH5Url());
                TextView tvTime = findViewById(R.id.tvDiaLogTime);
                // order_title is formatted with the duration first and the expiry time second.
                tvTime.setText(getContext().getString(R.string.order_title, stopParamBean.getData().getDuration(), stopParamBean.getData().getExpiredTime()));
                TextView tvDays = findViewById(R.id.tvDiaLogDay);
                // profit_day_arrival is formatted with the day count.
                tvDays.setText(getContext().getString(R.string.profit_day_arrival, stopParamBean.getData().getDays()));
            }

            @Override
            public void error(String str) {
                // The error string is shown as-is, and the table stays empty.
                LogInputUtil.Companion.showOfficialToast(str);
            }
        }, getContext(), true);
        // When no observable was built, neither callback runs, so the table and texts stay as
        // inflated and confirm stays inert.
        if (mapped != null) {
            // Subscribe on a background scheduler, unsubscribe there too, then observe on the main thread.
            RetrofitManager.getInstance().execute(mapped, progressSubscriber);
        }
    }

    /**
     * Each Stop becomes one row: a 1 px divider, the duration cell at weight 3, a divider, the
     * ratio cell at weight 2, a divider, the amount cell at weight 2 and a closing divider, all
     * 150 px tall, followed by a 1 px full-width line. With a row 700 px wide, the four dividers
     * take 4 px and the 696 px left split 3:2:2, about 298, 199 and 199 px.
     */
    public final void drawTableLayoutHead(ArrayList<Stop> arrayList) {
        // Row counter; only row 0 gets the title style.
        int i = 0;
        for (Stop stop : arrayList) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            TextView durationCell = new TextView(getContext());
            TextView ratioCell = new TextView(getContext());
            TextView amountCell = new TextView(getContext());
            View durationDivider = new View(getContext());
            View ratioDivider = new View(getContext());
            View leftDivider = new View(getContext());
            View rightDivider = new View(getContext());
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.gravity = Gravity.CENTER;
            // One params object serves all four dividers: 1 px wide and 150 px tall to match the
            // cells.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, 150);
            ratioDivider.setLayoutParams(dividerParams);
            durationDivider.setLayoutParams(dividerParams);
            leftDivider.setLayoutParams(dividerParams);
            rightDivider.setLayoutParams(dividerParams);
            String realDuration = stop.getRealDuration();
            // Any null cell text is shown as -.
            String placeholder = "-";
            if (realDuration == null) {
                realDuration = placeholder;
            }
            // Html.fromHtml lets the text carry HTML markup, which is rendered as styled text.
            durationCell.setText(Html.fromHtml(realDuration));
            String discountRatio = stop.getDiscountRatio();
            if (discountRatio == null) {
                discountRatio = placeholder;
            }
            ratioCell.setText(Html.fromHtml(discountRatio));
            String discountAmount = stop.getDiscountAmount();
            if (discountAmount == null) {
                discountAmount = placeholder;
            }
            amountCell.setText(Html.fromHtml(discountAmount));
            durationDivider.setBackgroundResource(R.color.view_bg);
            ratioDivider.setBackgroundResource(R.color.view_bg);
            leftDivider.setBackgroundResource(R.color.view_bg);
            rightDivider.setBackgroundResource(R.color.view_bg);
            LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(0, 150);
            durationParams.weight = 3.0f;
            durationParams.gravity = Gravity.CENTER;
            durationCell.setLayoutParams(durationParams);
            // Title row: 13sp text in edit_color on table_row; every later row uses 12sp text in
            // bottom_tab_un on white.
            if (i == 0) {
                durationCell.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_color));
                ratioCell.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_color));
                amountCell.setTextColor(ContextCompat.getColor(getContext(), R.color.edit_color));
                durationCell.setTextSize(13.0f);
                ratioCell.setTextSize(13.0f);
                amountCell.setTextSize(13.0f);
                durationCell.setBackgroundResource(R.color.table_row);
                ratioCell.setBackgroundResource(R.color.table_row);
                amountCell.setBackgroundResource(R.color.table_row);
            } else {
                durationCell.setBackgroundResource(R.color.white);
                ratioCell.setBackgroundResource(R.color.white);
                amountCell.setBackgroundResource(R.color.white);
                durationCell.setTextSize(12.0f);
                ratioCell.setTextSize(12.0f);
                amountCell.setTextSize(12.0f);
                durationCell.setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_un));
                ratioCell.setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_un));
                amountCell.setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_un));
            }
            // Ratio and amount share these params, so they always get equal widths.
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, 150);
            valueParams.gravity = Gravity.CENTER;
            valueParams.weight = 2.0f;
            ratioCell.setLayoutParams(valueParams);
            amountCell.setLayoutParams(valueParams);
            linearLayout.setLayoutParams(rowParams);
            durationCell.setGravity(Gravity.CENTER);
            ratioCell.setGravity(Gravity.CENTER);
            amountCell.setGravity(Gravity.CENTER);
            linearLayout.addView(leftDivider);
            linearLayout.addView(durationCell);
            linearLayout.addView(durationDivider);
            linearLayout.addView(ratioCell);
            linearLayout.addView(ratioDivider);
            linearLayout.addView(amountCell);
            linearLayout.addView(rightDivider);
            // The gray frame drawable is the row's background behind the cells.
            linearLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.table_frame_gray));
            View rowDivider = new View(getContext());
            ((LinearLayout) findViewById(R.id.tableLayout)).addView(linearLayout);
            // Each row is added before its 1 px separator, so separators sit under their rows.
            LinearLayout.LayoutParams rowDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            rowDivider.setBackgroundResource(R.color.view_bg);
            rowDivider.setLayoutParams(rowDividerParams);
            ((LinearLayout) findViewById(R.id.tableLayout)).addView(rowDivider);
            ((LinearLayout) findViewById(R.id.tableLayout)).requestLayout();
            i++;
        }
    }

    public TrusteeshipCancelDiaLog(Context context, long orderId) {
        // Uses the LoadingDialog style; views are built later in onCreate, not here.
        super(context, R.style.LoadingDialog);
        this.orderId = Long.valueOf(orderId);
    }
}
