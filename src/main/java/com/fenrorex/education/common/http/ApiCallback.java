/*
 * Receives one background result or an error code; onFinish is optional.
 */
package com.fenrorex.education.common.http;

public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailed(int error);

    default void onFinish() {
    }
}
