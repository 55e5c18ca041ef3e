package com.belvelia.zc.model_comm.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    var TAG: String = this.javaClass.simpleName
}
