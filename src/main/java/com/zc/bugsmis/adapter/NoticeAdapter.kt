/*
 * Binds each record to an item_notice_list row through the layout's bean variable. Row taps go to
 * the base adapter's clickListener with the record and its position. onBindViewHolder reads the
 * constructor list through its own property.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemNoticeListBinding
import com.zc.bugsmis.model.RecordEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder

class NoticeAdapter(list: List<RecordEntity.DataBean.RecordsBean>) : BindBaseAdapter<RecordEntity.DataBean.RecordsBean>(list) {

    val list: List<RecordEntity.DataBean.RecordsBean>
    init {
        this.list = list
    }
    public override fun getLayoutId(): Int {
        return R.layout.item_notice_list
    }

    public override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[position]
        (holder.binding as ItemNoticeListBinding).bean = itemBean
        (holder.binding as ItemNoticeListBinding).executePendingBindings()
        // The listener is replaced on every bind, so a recycled row reports its current record,
        // not the one it was first bound to.
        holder.itemView.setOnClickListener {
            if (clickListener != null) clickListener!!.onClick(itemBean, position)

        }
    }
}
