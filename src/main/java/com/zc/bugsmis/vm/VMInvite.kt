/*
 * Declares a view model with no members beyond what BaseViewModel provides.
 */
package com.zc.bugsmis.vm

import com.belvelia.zc.model_comm.base.BaseViewModel

class VMInvite : BaseViewModel() {
}
