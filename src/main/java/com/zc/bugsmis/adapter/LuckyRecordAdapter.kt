/*
 * Fills item_lucky_his rows from AllLuckyResult.DataBean entries, leaving every field to the
 * layout's binding expressions on bean. setSigned and setTodayFlag both write the same isSigned
 * field, and onBindViewHolder does not read it.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemLuckyHisBinding
import com.zc.bugsmis.model.AllLuckyResult
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder

class LuckyRecordAdapter(val list: List<AllLuckyResult.DataBean>) : BindBaseAdapter<AllLuckyResult.DataBean>(list) {

    private var isSigned: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.item_lucky_his
    }

    fun isSigned(): Boolean {
        return isSigned
    }

    fun setSigned(signed: Boolean) {
        isSigned = signed
    }

    fun setTodayFlag(signed: Boolean) {
        isSigned = signed
    }


    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        // executePendingBindings applies the new bean at once, so a recycled row does not keep
        // showing the previous item's values.
        val itemBean = list[position]
        (holder.binding as ItemLuckyHisBinding).bean = itemBean
        (holder.binding as ItemLuckyHisBinding).executePendingBindings()
    }

}
