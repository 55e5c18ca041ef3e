/*
 * Request body pairing a number with an outAddress string.
 */
package com.belvelia.zc.model_comm.net

data class RqAssetOutBean(
    val number:Int,
    val outAddress:String)
