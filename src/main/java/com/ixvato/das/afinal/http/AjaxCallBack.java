/*
 * Base class with empty hooks, so subclasses implement only what they use. FinalHttp posts
 * onStart, then either onSuccess or onFailure.
 */
package com.ixvato.das.afinal.http;

/**
 * Callbacks of FinalHttp, all called on the main thread. Override only what is needed.
 */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
