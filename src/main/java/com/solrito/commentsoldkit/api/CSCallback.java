/*
 * Receives a request's result: a value through onSuccess, or a Throwable through onError.
 */
package com.solrito.commentsoldkit.api;

public interface CSCallback<T> {
    void onSuccess(T obj);

    void onError(Throwable t);
}
