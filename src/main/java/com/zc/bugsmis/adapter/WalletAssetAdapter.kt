/*
 * Renders ledger entries into item_ledger rows by setting each view directly rather than through a
 * binding variable. A row shows the trimmed creation time, the name, a status label coloured by
 * status code, a signed money amount, the energy and a "+"-prefixed number.
 */
package com.zc.bugsmis.adapter

import android.graphics.Color
import com.zc.bugsmis.R
import com.zc.bugsmis.model.WalletAssetEntity
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.databinding.ItemLedgerBinding
import com.belvelia.zc.model_comm.util.StringUtils

class WalletAssetAdapter(list: List<WalletAssetEntity.DataBean.RecordsBean>) : BindBaseAdapter<WalletAssetEntity.DataBean.RecordsBean>(list) {

    val list: List<WalletAssetEntity.DataBean.RecordsBean>
    init {
        this.list = list
    }
    public override fun getLayoutId(): Int {
        return R.layout.item_ledger
    }

    public override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[position]
        var createTime:String

        // Drop the trailing seconds part of the time
        if (itemBean.createTime.length > 3){
            createTime = itemBean.createTime.substring(0, itemBean.createTime.length - 3)
        }else{
            createTime = itemBean.createTime
        }


        (holder.binding!! as ItemLedgerBinding).time.setText(createTime)
        (holder.binding!! as ItemLedgerBinding).name.setText(itemBean.tname)
        var status:String=""

        // Codes map to awaiting review (0), awaiting payout (1), paying out (2), paid out (3) and
        // review rejected (4); any other code leaves the label empty.
        when (list.get(position).status){
            "0" -> status = "待审核"
            "1"-> status = "待发放"
            "2"-> status = "发放中"
            "3"-> status = "发放完成"
            "4"-> status = "审核不通过"
        }
        (holder.binding!! as ItemLedgerBinding).status.setText(status)
        // Any addOrSub other than "0", null included, adds a minus, so addOrSub "1" with money "5"
        // shows "-5"; "0" shows money as it is.
        if (itemBean.addOrSub != "0"){
            (holder.binding!! as ItemLedgerBinding).money.setText("-"+itemBean.money+"")
        }else{
            (holder.binding!! as ItemLedgerBinding).money.setText(itemBean.money)
        }

        (holder.binding!! as ItemLedgerBinding).energy.setText(StringUtils.notNullToResp(itemBean.energy,""))
        (holder.binding!! as ItemLedgerBinding).number.setText("+"+itemBean.number+"")

        // The colour keys on the same codes: "3" and "4" each get their own colour, and every
        // other code, empty labels included, gets the third.
        if (itemBean.status == "3"){
            (holder.binding!! as ItemLedgerBinding).status.setTextColor(Color.parseColor("#1fc5bf"))
        }else if (itemBean.status == "4"){
            (holder.binding!! as ItemLedgerBinding).status.setTextColor(Color.parseColor("#ff0000"))
        }else{
            (holder.binding!! as ItemLedgerBinding).status.setTextColor(Color.parseColor("#A6A6A6"))
        }

    }
}
