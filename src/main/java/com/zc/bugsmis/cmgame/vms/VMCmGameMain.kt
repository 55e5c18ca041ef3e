/*
 * Declares an empty BaseViewModel subclass that the game activity returns from findViewModelClass.
 */
package com.zc.bugsmis.cmgame.vms

import com.belvelia.zc.model_comm.base.BaseViewModel

class VMCmGameMain  :BaseViewModel() {

}
