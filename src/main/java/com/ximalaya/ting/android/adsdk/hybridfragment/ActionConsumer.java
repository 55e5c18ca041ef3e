/*
 * Callback taking one item; HybridFragment uses it to visit each listener.
 */
package com.ximalaya.ting.android.adsdk.hybridfragment;

@FunctionalInterface
public interface ActionConsumer<T> {
    void accept(T item);
}
