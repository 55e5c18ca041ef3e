/*
 * Paged query body like RqAssetBean, with an extra tid field.
 */
package com.belvelia.zc.model_comm.net

data class RqAssetTHisBean(
    val page:Int,
    val size:Int,
    val type:Int,
    val tid:Int)
