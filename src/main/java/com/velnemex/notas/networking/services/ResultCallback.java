/*
 * Single-method callback that hands a result of type T to its receiver.
 */
package com.velnemex.notas.networking.services;

public interface ResultCallback<T> {
    void onResult(T result);
}
