/*
 * Fills each item_friend row from one FriendsBean. It first hands the bean to data binding, then
 * sets the texts, the level badge colours, the avatar and the sex icon directly on the generated
 * views. The layout id and the per-position binding are supplied to BindBaseAdapter.
 */
package com.zc.bugsmis.adapter

import android.graphics.Color
import android.text.TextUtils
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemFriendBinding
import com.zc.bugsmis.model.FriendsBean
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.util.GlideUtils

class FriendAdapter(val list: List<FriendsBean>) : BindBaseAdapter<FriendsBean>(list) {
    override fun getLayoutId(): Int {
        return R.layout.item_friend
    }

    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val mData: FriendsBean = list[position]
        val mBinding: ItemFriendBinding = holder.binding as ItemFriendBinding
        mBinding.bean = mData
        mBinding.executePendingBindings()

        // Appends the currency unit 元 to sumCny, so a sumCny of 1.5 shows "+1.5元".
        mBinding.tvItemFriendGold.text = "+${mData.sumCny}元"
        mBinding.tvItemUserLevel.text = mData.teamName
        mBinding.tvItemName.text = mData.name
        mBinding.tvItemFriendVaild.text = mData.validFriend
        // Only the exact strings "S", "SS" and "SSS" get their own colour pair; any other
        // teamName, null included, falls to the else pair.
        when (mData.teamName) {
            "S" -> mBinding.tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#FFBB86FC"), Color.parseColor("#C46ADE"))
            "SS" -> mBinding.tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#ff6172"), Color.parseColor("#e75766"))
            "SSS" ->  mBinding.tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#ffd55e"), Color.parseColor("#b36b05"))
            else -> mBinding.tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#FDB32A"), Color.parseColor("#b36b05"))
        }
        // A null or empty icon falls back to the bundled default header, which is circle-cropped
        // like a loaded URL.
        if (!TextUtils.isEmpty(mData.icon)){
            GlideUtils.getCircleStringUrl(mBinding.imgItemHeader, mData.icon)
        }else{
            GlideUtils.getCircleCropImg(mBinding.imgItemHeader, R.mipmap.ic_header_dft)
        }
        // Only sex "0" shows the man icon; every other value, null included, shows the women icon.
        if (mData.sex == "0"){
            GlideUtils.getImgRes(mBinding.imgItemSex, R.drawable.ic_sex_man)
        }else{
            GlideUtils.getImgRes(mBinding.imgItemSex, R.drawable.ic_sex_women)
        }

    }
}
