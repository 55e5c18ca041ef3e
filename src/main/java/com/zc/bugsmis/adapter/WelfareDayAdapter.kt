/*
 * Binds each daily-task entity into the item_welfare_day row through data binding. Taps on the
 * whole row and on its itemGet button go to the same clickListener, with the item and its
 * position.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemWelfareDayBinding
import com.zc.bugsmis.model.WelfareDayEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder

/**
 * Daily tasks of the welfare tab; a tap on the row or on its button reports the task.
 */
class WelfareDayAdapter(val list: MutableList<WelfareDayEntity>) : BindBaseAdapter<WelfareDayEntity>(list) {
    override fun getLayoutId(): Int {
        return R.layout.item_welfare_day
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[position]
        val binding = holder.binding as ItemWelfareDayBinding
        binding.bean = itemBean
        // Applies the bean now rather than on the next frame, so the row shows this task as soon
        // as it is bound.
        binding.executePendingBindings()
        holder.itemView.setOnClickListener { clickListener?.onClick(itemBean, position) }
        binding.itemGet.setOnClickListener { clickListener?.onClick(itemBean, position) }
    }
}
