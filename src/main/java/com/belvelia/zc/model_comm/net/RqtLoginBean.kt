/*
 * Login request body with the profile fields icon, name, sex and xmUid.
 */
package com.belvelia.zc.model_comm.net

data class RqtLoginBean(
    val icon: String,
    val name: String,
    val sex: Int,
    val xmUid: String,
)
