/*
 * Binds each group entry to the item_group layout, showing its number and name as text, adding a
 * copy action on the number, and picking an icon from its type.
 */
package com.belvelia.zc.model_comm.adapter

import com.belvelia.zc.model_comm.R
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.databinding.ItemGroupBinding
import com.belvelia.zc.model_comm.model.CommunityEntity
import com.belvelia.zc.model_comm.util.CopyButtonLibrary
import com.belvelia.zc.model_comm.util.GlideUtils

class CommunityAdapter(val list: List<CommunityEntity.DataBean>) :
    BindBaseAdapter<CommunityEntity.DataBean>(list) {
    override fun getLayoutId(): Int {
        return R.layout.item_group
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val groupEntity = datas[position]
        val binding = holder.binding as ItemGroupBinding
        binding.content.text = groupEntity.number
        binding.title.text = groupEntity.groupName
        // The listener captures this row's entry, so a tap copies the number of the row as it was
        // bound.
        binding.tvCopy.setOnClickListener { CopyButtonLibrary(binding.tvCopy.context, groupEntity.number) }
        // Type "0" selects img_wx, and every other value, including null, keeps img_qq; for
        // example "1" shows img_qq.
        var imgRes = R.drawable.img_qq
        if (groupEntity.type == "0") {
            imgRes = R.drawable.img_wx
        }
        GlideUtils.getImgRes(binding.imgIcon, imgRes)
    }
}
