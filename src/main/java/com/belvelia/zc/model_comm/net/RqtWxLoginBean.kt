/*
 * Immutable holder of one code string, with data-class equality and copying.
 */
package com.belvelia.zc.model_comm.net

data class RqtWxLoginBean(
    val code: String)
