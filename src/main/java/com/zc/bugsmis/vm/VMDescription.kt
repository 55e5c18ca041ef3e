/*
 * Declares a view model with no members beyond BaseViewModel.
 */
package com.zc.bugsmis.vm

import com.belvelia.zc.model_comm.base.BaseViewModel

class VMDescription:BaseViewModel(){
}
