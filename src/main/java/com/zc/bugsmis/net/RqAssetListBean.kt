/*
 * Holds paging and a type code for an asset list request.
 */
package com.zc.bugsmis.net

data class RqAssetListBean(
    val page: Int,
    val size: Int,
    val type: Int
)
