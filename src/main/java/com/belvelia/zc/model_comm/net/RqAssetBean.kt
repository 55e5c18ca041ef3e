/*
 * Request body for a paged asset query with page, page size and asset type.
 */
package com.belvelia.zc.model_comm.net

data class RqAssetBean(
    val page:Int,
    val size:Int,
    val type:Int)
