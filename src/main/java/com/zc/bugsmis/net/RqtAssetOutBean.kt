/*
 * Request body for assetOut, carrying the asset type id and type.
 */
package com.zc.bugsmis.net

data class RqtAssetOutBean(
    val typeId: String,
    val type: String
)
