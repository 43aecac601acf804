/*
 * Shows the result of a payment, using the intent extras isFinish, isSuccess, orderId and h5Url. A
 * failure swaps in the fail icon and text and passes tvSuccess to the hindView helper. The toolbar
 * button and the hardware back key both read isFinish: when it is set they open the order screen
 * through the action string naming MyOrderActivity, and otherwise they finish this screen. Tapping
 * tvSuccess opens h5Url in BrowseWebActivity and closes this screen.
 */
package com.kotlin.my.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mvp.base.BasePresenter;

import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.R;

import org.jetbrains.annotations.Nullable;

/**
 * 支付结果
 * */
public final class PaySuccessActivity extends BaseActivity {

    public void initView() {
        // A missing isFinish extra defaults to false, so back simply finishes this screen.
        this.isFinish = this.getIntent().getBooleanExtra("isFinish", false);
        // A missing isSuccess extra defaults to true, so the success layout is shown.
        this.isSuccess = this.getIntent().getBooleanExtra("isSuccess", true);
        if (this.isSuccess) {
            this.cleanStringActivityMap("BrowseWebActivity");
        }

        String titleText = this.getString(R.string.payment_result);
        // With isFinish set, the toolbar path calls the no-argument cleanStringActivityMap and
        // opens the order screen without finishing this one.
        this.toolBar(titleText, R.color.white, false, new View.OnClickListener() {
            public final void onClick(View it) {
                if (PaySuccessActivity.this.isFinish) {
                    PaySuccessActivity.this.cleanStringActivityMap();
                    // An action-only intent resolves only if some activity declares this action
                    // string in its intent filter.
                    PaySuccessActivity.this.startActivity((new Intent("com.kotlin.my.ui.activity.MyOrderActivity")));
                } else {
                    PaySuccessActivity.this.cleanStringActivityMap("BrowseWebActivity");
                    PaySuccessActivity.this.finish();
                }

            }
        });
        if (!this.isSuccess) {
            ImageView imgSuccess = (ImageView) this.findViewById(R.id.imgSuccess);
            imgSuccess.setImageResource(R.mipmap.ic_pay_fail);
            TextView text = (TextView) this.findViewById(R.id.tvSuccessContent);

            text.setText(this.getString(R.string.payment_fail));

            Utils util = new Utils();

            text = (TextView) this.findViewById(R.id.tvSuccess);
            util.hindView(text);
        }

        // Defaults to 0 when the extra is absent. It is stored here and exposed only through
        // getOrderId.
        this.orderId = this.getIntent().getLongExtra("orderId", 0L);

        this.h5Url = this.getIntent().getStringExtra("h5Url");

        TextView tvSuccess = (TextView) this.findViewById(R.id.tvSuccess);

        tvSuccess.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // An empty or null URL makes the tap do nothing, and the screen stays open.
                if (TextUtils.isEmpty(PaySuccessActivity.this.getH5Url())) {
                    return;
                }

                PaySuccessActivity.this.startActivity();
                PaySuccessActivity.this.finish();
            }
        });
    }

    public BasePresenter<?> onDestroyPresenter() {
        return null;
    }

    public int layoutId() {
        return R.layout.activity_pay_success;
    }

    public void initData() {
    }

    public void start() {
    }

    /**
     * A no-argument overload that forwards h5Url under the "URL" key with isFinish true, so
     * BrowseWebActivity gets the same flag.
     */
    public final void startActivity() {

        this.startActivity((new Intent(this.getMActivity(), BrowseWebActivity.class))
                .putExtra("URL", this.h5Url)
                .putExtra("isFinish", true));
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With isFinish set, only the BrowseWebActivity key
        // is cleaned, unlike the toolbar path. super.onKeyUp runs in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isFinish) {
                this.cleanStringActivityMap("BrowseWebActivity");
                this.startActivity((new Intent("com.kotlin.my.ui.activity.MyOrderActivity")));
            } else {
                this.finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    private boolean isFinish;
    private boolean isSuccess;
    private long orderId;
    @Nullable
    private String h5Url;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Nullable
    public final String getH5Url() {
        return this.h5Url;
    }

    public final void setH5Url(@Nullable String h5Url) {
        this.h5Url = h5Url;
    }

    public PaySuccessActivity() {
    }
}
