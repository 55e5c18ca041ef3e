/*
 * Callback that receives a clicked item of type T and its position.
 */
package com.belvelia.zc.model_comm.base

interface BaseOnClickListener<T> {
    fun onClick(data: T, position: Int)
}
