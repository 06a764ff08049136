/*
 * Callback that delivers a result value and a success flag together.
 */
package com.ixlevel.base;

public interface CompletionCallback<T> {
    public void onComplete(T value, boolean success);
}
