/*
 * Shows withdraw options as selectable item_money_out cards and tracks one selected position in
 * index. A tap reports the option to the base adapter's clickListener and records the position. It
 * then rebinds every row, so the _yellow background moves to the tapped card and all others get
 * the _grey one.
 */
package com.zc.bugsmis.adapter

import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemMoneyOutBinding
import com.zc.bugsmis.model.MoneyOutEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder

class MoneyOutAdapter(val list: List<MoneyOutEntity.DataBean.WithdrawTypesBean>) : BindBaseAdapter<MoneyOutEntity.DataBean.WithdrawTypesBean>(list) {
    // Position of the selected withdraw option, -1 when none
    private var index = -1
    override fun getLayoutId(): Int {
        return R.layout.item_money_out
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val mData = list[position]
        (holder.binding as ItemMoneyOutBinding).bean = mData
        (holder.binding as ItemMoneyOutBinding).executePendingBindings()
        // The background is set in both branches because holders are recycled; a reused row would
        // otherwise keep a stale highlight.
        if (position == index) {
            (holder.binding as ItemMoneyOutBinding).llMoneyBg.setBackgroundResource(R.drawable.shap_round_20_yellow)
        } else {
            (holder.binding as ItemMoneyOutBinding).llMoneyBg.setBackgroundResource(R.drawable.shap_round_20_grey)
        }
        holder.itemView.setOnClickListener {
            if (clickListener!=null){
                clickListener!!.onClick(mData, position)
            }
            // Tapping position 2 sets index to 2, and notifyDataSetChanged then rebinds all rows
            // so only position 2 is highlighted.
            index = position
            notifyDataSetChanged()
        }

        (holder.binding as ItemMoneyOutBinding).cny.text = "${mData.cny}元"
        (holder.binding as ItemMoneyOutBinding).gold.text = "需"+mData.gold+"金币"
        (holder.binding as ItemMoneyOutBinding).energy.text = "${mData.energy}能量"
    }

}
