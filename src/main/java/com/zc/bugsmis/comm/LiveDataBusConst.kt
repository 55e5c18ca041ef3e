/*
 * Collects compile-time string keys whose values equal their own names. Callers share one spelling
 * for each key instead of repeating literals.
 */
package com.zc.bugsmis.comm

class LiveDataBusConst {
    companion object {

        const val  updateHomeFragmentCardTitleColor = "updateHomeFragmentCardTitleColor"

        const val  getNewUserWelfare = "getNewUserWelfare"

        const val  updateWelfareDate = "updateWelfareDate"

        const val showGroup = "showGroup"

        const val showBottomNavigation = "showBottomNavigation"


        const val adComplete = "adComplete"

        const val newWelfare= "newWelfare"

        const val updateUserInfo = "updateUserInfo"
    }
}
