/*
 * Request body for feedback: category, message content and contact details.
 */
package com.zc.bugsmis.net

data class RqtFeedbackBean(
    val category: String,
    val content: String,
    val contact: String
)
