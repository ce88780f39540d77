/*
 * Wraps a SubscriberOnNextListener for HttpMethods calls: onStart opens the dialog, onNext
 * forwards the reply, and onCompleted or onError closes it, onError also showing a toast. Both end
 * paths go through dismissDialog, because an Rx stream ends with one of them, never both.
 */
package com.daldalia.globalhot.http.subscribers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * Shows a progress dialog while a call runs, hands the reply to the listener, and on an error
 * closes the dialog and shows a toast.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    private ProgressDialog mDialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    /**
     * Runs on the thread that subscribes (the main thread), before the request is sent.
     */
    @Override
    public void onStart() {
        // No dialog is made for a non-Activity context or a finishing Activity, where showing one
        // would throw; mDialog then stays null and dismissDialog skips it.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("加载中...");
            // Back closes the dialog but does not unsubscribe, so the request still finishes and
            // onNext still reaches the listener.
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        // A null listener drops the reply, while onCompleted still closes the dialog.
        if (mListener != null) {
            mListener.onNext(t);
        }
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Dismissed first, so the dialog closes even when no toast follows.
        dismissDialog();
        if (mContext == null) {
            return;
        }
        // Connect failures and the 10 second timeouts set in HttpMethods get the network message;
        // HTTP error statuses and Gson parse errors fall to the generic toast with their own
        // message.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
            Toast.makeText(mContext, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "错误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared so that a second call does nothing.
        mDialog = null;
    }
}
