/*
 * Generic single-method callback that passes one value of type T to its receiver.
 */
package com.belvelia.zc.model_comm.callbacks;

public interface BaseCallBack<T> {
    void callBack(T data);
}
