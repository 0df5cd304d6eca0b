/*
 * Wraps a blocking job as an RxJava stream and routes its result to an ApiCallback.
 */
package com.fenrorex.education.common.util;

import com.fenrorex.education.common.http.ApiCallback;
import com.fenrorex.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ObservableUtils {
    /**
     * Runs source on the io scheduler and answers callback on the main thread.
     */
    public static <T> Disposable handle(ApiCallback<T> callback, ObservableOnSubscribe<T> source) {
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::onFinish)
                .subscribe(callback::onSuccess, e -> {
                    Logger.e("ObservableUtils:" + e);
                    // Every exception, including one thrown inside source, reaches the callback as
                    // -1; the detail goes only to the log.
                    callback.onFailed(-1);
                });
    }
}
