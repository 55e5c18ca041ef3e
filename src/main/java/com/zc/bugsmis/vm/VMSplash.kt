/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.zc.bugsmis.vm

import com.belvelia.zc.model_comm.base.BaseViewModel

class VMSplash: BaseViewModel() {
}
