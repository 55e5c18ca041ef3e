/*
 * Shows one list of wallet asset records inside a pull-to-refresh layout. The type comes from the
 * arguments set by getInstance and is requested from the view model as type-1. The view model
 * answers through callBack, which rewrites the shared datas list that the adapter displays.
 * initView must run before initData so that type has been read from the arguments.
 */
package com.zc.bugsmis.ui.fragments

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.WalletAssetAdapter
import com.zc.bugsmis.databinding.FragmentWalletlistBinding
import com.zc.bugsmis.model.WalletAssetEntity
import com.zc.bugsmis.vm.VMAssetListF
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.callbacks.BaseCallBack

class AssetListFragment : BaseFragment<VMAssetListF, FragmentWalletlistBinding>(),
    BaseCallBack<WalletAssetEntity> {
    /**
     * Both stay 0 until initView reads the arguments. For example, getInstance(2, 0) ends up
     * requesting list 1.
     */
    var type: Int = 0
    var index: Int = 0
    var datas: MutableList<WalletAssetEntity.DataBean.RecordsBean> = mutableListOf()
    /**
     * initView replaces this adapter with a new one over the same datas list, so callBack's
     * in-place edits reach whichever adapter is bound.
     */
    var adapter = WalletAssetAdapter(datas)

    companion object {
        fun getInstance(type: Int, index: Int): AssetListFragment {
            val f = AssetListFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putInt("index", index)
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_walletlist

    override fun findViewModelClass(): Class<VMAssetListF> = VMAssetListF::class.java

    override fun initView() {
        // If the arguments are null, the !! throws; the exception is caught and logged, and type
        // and index keep their defaults.
        try {
            type = arguments?.getInt("type")!!
            index = arguments?.getInt("index")!!
        }catch (e: java.lang.Exception){
            Log.i(TAG, "initView: $e")
        }
        mBinding?.apply {
            adapter = WalletAssetAdapter(datas)
            rvList.layoutManager = LinearLayoutManager(context)
            rvList.adapter = adapter
        }
        val header = mBinding?.refreshLayout as RefreshLayout
        header.setRefreshHeader(ClassicsHeader(context))
        header.setRefreshFooter(ClassicsFooter(context))
        // The refresh spinner closes after 2000 ms whether or not the reload has answered yet.
        header.setOnRefreshListener(OnRefreshListener {
            it.finishRefresh(2000)
            mViewModel?.getAssetList(type-1, this)
        })
        // Load-more only stops the spinner; no further records are requested.
        header.setOnLoadMoreListener {
            it.finishLoadMore(2000)
        }

    }

    override fun initData() {
        mViewModel?.getAssetList(type-1, this)
    }

    override fun initEvent() {

    }

    override fun callBack(data: WalletAssetEntity?) {
        // The list is cleared only when the response carries a records list, so a null response
        // keeps the rows already shown.
        if(data != null && data.data != null && data.data!!.records != null) this.datas.clear()
        data?.data?.records?.let { this.datas.addAll(it) }
        adapter.notifyDataSetChanged()
    }

}
