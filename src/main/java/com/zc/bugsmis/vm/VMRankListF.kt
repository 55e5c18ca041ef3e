package com.zc.bugsmis.vm

import com.belvelia.zc.model_comm.base.BaseViewModel

/**
 * Has no members of its own beyond what BaseViewModel provides.
 */
class VMRankListF: BaseViewModel() {
}
