/*
 * Binds each featured-task entity into the item_welfare_hot row and loads its iconRes through
 * GlideUtils into the item image. A tap on the row goes to clickListener with the item and its
 * position.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemWelfareHotBinding
import com.zc.bugsmis.model.WelfareHotEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.util.GlideUtils

/**
 * The grid of featured tasks (icon and name); a tap reports the task.
 */
class WelfareHotAdapter(val list: MutableList<WelfareHotEntity>) : BindBaseAdapter<WelfareHotEntity>(list) {
    override fun getLayoutId(): Int {
        return R.layout.item_welfare_hot
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[position]
        // The cast holds only while getLayoutId names item_welfare_hot, whose binding class is
        // ItemWelfareHotBinding.
        val binding = holder.binding as ItemWelfareHotBinding
        binding.bean = itemBean
        binding.executePendingBindings()
        GlideUtils.getImgRes(binding.itemWelfareImg, itemBean.iconRes)
        holder.itemView.setOnClickListener { clickListener?.onClick(itemBean, position) }
    }
}
