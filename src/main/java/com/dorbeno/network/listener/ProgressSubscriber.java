/*
 * An RxJava Observer that hands each emitted item to an HttpListener held through a SoftReference,
 * and drives the loading dialog and toasts for the request. On completion or error it first
 * dismisses the dialog through any DialogDisplayer set, then calls the listener only if the
 * reference still holds one. Errors also turn into a toast chosen by exception type. The
 * Disposable from onSubscribe is kept so dispose() can cancel the subscription later.
 */
package com.dorbeno.network.listener;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 在http请求结束时，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 *
 */
public class ProgressSubscriber<T> implements Observer<T> {
    //软引用结果回调
    private SoftReference<HttpListener> mSubscriberOnNextListener;
    /**
     * Optional; set through setDialogDisplayer, and when it stays null the show and dismiss calls
     * do nothing.
     */
    DialogDisplayer dialogDisplayer;
    ToastDisplayer toastDisplayer;
    /**
     * showProgressDialog does not read this flag; callers query it through isShowPorgress.
     */
    private boolean showPorgress = true; //是否显示Loading动画
    Disposable disposable;


    public ProgressSubscriber(ToastDisplayer toastDisplayer, SoftReference<HttpListener> mSubscriberOnNextListener) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        // setPara assigns the listener again and also sets the toast displayer only when it is
        // non-null.
        setPara(toastDisplayer, mSubscriberOnNextListener);
    }

    public void showProgressDialog() {
        if (dialogDisplayer != null) {
            dialogDisplayer.showDialog();
        }
    }

    public void dismissProgressDialog() {
        if (dialogDisplayer != null) {
            dialogDisplayer.dismissDialog();
        }
    }

    public void onCancelProgress() {
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onCompleted("");
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        errorDo(e);
    }

    private void errorDo(Throwable e) {
        // Timeouts and refused connections both show the same network-interrupted message.
        if (e instanceof SocketTimeoutException) {
            showToast("网络中断，请检查您的网络状态 ");

        } else if (e instanceof ConnectException) {
            showToast("网络中断，请检查您的网络状态 ");

        } else if (e instanceof UnknownHostException) {
            showToast("UnknownHostException");

        } else {
            String msg = e.getMessage();
            // Read as null OR (longer than 15 AND lacking the marker text): a 7-character message
            // is shown as is, a 20-character one without the marker becomes the generic data-error
            // toast, and a long one with the marker is still shown.
            if (msg == null || msg.length() > 15 && !msg.contains("到访不遇")) {
                showToast("数据异常");
            } else {
                showToast(msg);
            }
            Log.e("errorDo", String.valueOf(msg));
        }
        // The listener gets an empty errorMsg string; the text chosen above goes only to the
        // toast.
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onError(e, "");
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so dispose() can cancel the request, and skipped there when already disposed.
        disposable = d;
    }

    public void dispose(){
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }
    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener.get() != null) {
            mSubscriberOnNextListener.get().onSuccess(t);
        }
    }

    public void setDialogDisplayer(DialogDisplayer dialogDisplayer) {
        this.dialogDisplayer = dialogDisplayer;
    }

    public boolean isShowPorgress() {
        return showPorgress;
    }

    private void showToast(String msg) {
        if (toastDisplayer != null) {
            toastDisplayer.showToast(msg);
        }
    }

    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }

    public void setPara(ToastDisplayer toastDisplayer, SoftReference<HttpListener> mSubscriberOnNextListener) {
        // The listener is always replaced, but a null toastDisplayer leaves the current one in
        // place.
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        if (toastDisplayer != null) {
            this.toastDisplayer = toastDisplayer;
        }
    }
}
