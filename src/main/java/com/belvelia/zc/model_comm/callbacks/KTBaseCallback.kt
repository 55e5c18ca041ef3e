/*
 * Generic one-method callback that hands a single value of type T back.
 */
package com.belvelia.zc.model_comm.callbacks

interface KTBaseCallback<T> {
    fun callBack(data: T)
}
