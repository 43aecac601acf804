/*
 * RxJava subscriber that wraps a request in a progress dialog and forwards its results to a
 * SubscriberOnResponseListenter. onStart posts a show message to the dialog handler, and
 * onCompleted and onError post a dismiss message. onNext hands each item straight to the listener.
 * onError sorts the throwable into a category, writes a message and code into the static
 * ErrorConstants fields, and then passes that message on.
 */
package com.kotlin.library.progress;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import app.net.errors.ErrorConstants;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import rx.Subscriber;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public final class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {

    //    弹出框
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Null when the no-argument constructor is used; onNext and onError then deliver nothing.
     */
    private SubscriberOnResponseListenter<T> mSubscriberOnResponseListenter;
    private boolean isShowProgress;
    private boolean isShowLog;
    private Context mContext;

    public ProgressSubscriber() {
    }

    public ProgressSubscriber(SubscriberOnResponseListenter<T> mSubscriberOnResponseListenter, Context context, boolean isShow) {
        this.mSubscriberOnResponseListenter = mSubscriberOnResponseListenter;
        this.isShowProgress = isShow;
        this.mContext = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
    }

    public ProgressSubscriber(SubscriberOnResponseListenter<T> mSubscriberOnResponseListenter, Context context, boolean isShowProgress, boolean isShowLog) {
        this.mSubscriberOnResponseListenter = mSubscriberOnResponseListenter;
        this.isShowProgress = isShowProgress;
        this.mContext = context;
        this.isShowLog = isShowLog;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
    }


    /*
    弹出框消失
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Dialog changes go through the handler's message queue rather than direct calls, so
            // they run on the handler's thread even when Rx callbacks arrive on another thread.
            Message obtainMessage = mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG);
            if(obtainMessage!=null) obtainMessage.sendToTarget();
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    @Override
    public void onStart() {
        // When isShowProgress is false, no dialog is shown, but dismiss messages are still posted
        // on completion or error.
        if (isShowProgress) showProgressDialog();
    }


    @Override
    public void onCancelProgress() {
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    //异常
    @Override
    public void onError(Throwable e) {
        // The dismissal is posted before any other check, so the dialog closes even when no
        // listener is set.
        dismissProgressDialog();
        if (mSubscriberOnResponseListenter != null) {
            e.printStackTrace();
            Log.e("\u6309\u952e\u5efa\u5b89\u5b89\u9759\u554a", e.toString());
            // Computed up front so that one test covers parse failures from Gson, org.json and
            // java.text.
            boolean isParseError = e instanceof JsonParseException
                    || e instanceof JSONException
                    || e instanceof ParseException;
            // Checked first, so an HTTP status wins over every other category. Example: a 404 or
            // 500 response gets the first message, and a 401 gets the second; both store
            // ErrorConstants.ERROR_CODE.
            if (e instanceof HttpException) {
                int code = ((HttpException) e).code();
                if (code == 500 || code == 404) {
                    ErrorConstants.errorMessage = "\u670d\u52a1\u5668\u9519\u8bef";
                } else {
                    ErrorConstants.errorMessage = "\u672a\u77e5\u9519\u8bef\uff0c\u53ef\u80fd\u629b\u951a\u4e86\u5427~";
                }
                ErrorConstants.errorCode = ErrorConstants.ERROR_CODE;
            } else if (e instanceof SocketTimeoutException
                    || e instanceof ConnectException
                    || e instanceof UnknownHostException) {
                Log.e("TAG", "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38: " + e.getMessage());
                ErrorConstants.errorMessage = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";
                ErrorConstants.errorCode = 1004;
            } else if (isParseError) {
                Log.e("TAG", "\u6570\u636e\u89e3\u6790\u5f02\u5e38: " + e.getMessage());
                ErrorConstants.errorMessage = "\u6570\u636e\u89e3\u6790\u5f02\u5e38";
                ErrorConstants.errorCode = 1003;
            } else if (e instanceof IllegalArgumentException) {
                ErrorConstants.errorMessage = "\u53c2\u6570\u9519\u8bef";
                ErrorConstants.errorCode = 1003;
            } else if (!isParseError) {
                try {
                    Log.e("TAG", "\u9519\u8bef: " + e.getMessage());
                } catch (Exception logError) {
                    Log.e("TAG", "\u672a\u77e5\u9519\u8befDebug\u8c03\u8bd5 ");
                }
                ErrorConstants.errorMessage = "\u672a\u77e5\u9519\u8bef\uff0c\u53ef\u80fd\u629b\u951a\u4e86\u5427~";
                ErrorConstants.errorCode = ErrorConstants.ERROR_CODE;
            } else {
                ErrorConstants.errorMessage = "\u89e3\u6790\u9519\u8bef";
                ErrorConstants.errorCode = 1003;
            }
            // The listener receives only the string. Callers that need the category must read
            // ErrorConstants.errorCode, which the next error overwrites.
            mSubscriberOnResponseListenter.error(ErrorConstants.errorMessage);
        }
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnResponseListenter != null) {
            mSubscriberOnResponseListenter.next(t);
        }
    }

    public final void setShowLog(boolean showLog) {
        this.isShowLog = showLog;
    }

    public final boolean isShowLog() {
        return this.isShowLog;
    }
}
