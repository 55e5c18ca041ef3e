/*
 * Base ViewModel whose TAG is the runtime subclass's simple name, not BaseViewModel.
 */
package com.belvelia.zc.model_comm.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    @JvmField
    var TAG: String = this.javaClass.simpleName

    fun getTAG(): String = TAG
}
