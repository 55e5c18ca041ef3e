/*
 * Binds each reading-task entity into the item_welfare_read row; here only the row's itemGet
 * button is wired to clickListener.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemWelfareReadBinding
import com.zc.bugsmis.model.WelfareReadEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder

/**
 * Reading tasks of the welfare tab; a tap on the row's button reports the task.
 */
class WelfareReadAdapter(val list: MutableList<WelfareReadEntity>) : BindBaseAdapter<WelfareReadEntity>(list) {
    override fun getLayoutId(): Int {
        return R.layout.item_welfare_read
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[position]
        val binding = holder.binding as ItemWelfareReadBinding
        binding.bean = itemBean
        binding.executePendingBindings()
        // The listener is read at click time, so one set after binding still applies; the position
        // reported is the one from this bind.
        binding.itemGet.setOnClickListener { clickListener?.onClick(itemBean, position) }
    }
}
