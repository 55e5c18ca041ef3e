/*
 * Request body with only a user_id string, which Gson serializes under that name.
 */
package com.belvelia.zc.model_comm.net

data class RqDaySignBean(
    val user_id:String
) {

}
