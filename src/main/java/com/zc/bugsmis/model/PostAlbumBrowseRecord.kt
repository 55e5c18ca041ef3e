/*
 * Pairs an album id with its browsed_at time as a Long.
 */
package com.zc.bugsmis.model

data class PostAlbumBrowseRecord(
    val album_id: Int,
    val browsed_at:Long,
)
