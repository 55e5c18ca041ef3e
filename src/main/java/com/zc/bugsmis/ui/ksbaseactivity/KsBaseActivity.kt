package com.zc.bugsmis.ui.ksbaseactivity

import androidx.databinding.ViewDataBinding
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.base.BaseViewModel

/**
 *   des  : 基类的KsBaseActivity
 */
abstract class KsBaseActivity<VM : BaseViewModel, VDB : ViewDataBinding> : BaseActivity<VM,VDB>(){


}
