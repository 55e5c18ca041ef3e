/*
 * Shows the friends screen: an inviter card (pfriend), totals, and a paged friend list, all filled
 * from one view-model call. page and size are shared between the refresh and load-more paths.
 * Refresh goes through initData, which resets page to 1; load-more increments page first.
 * getFriends' callback uses page to choose between rebuilding the list and appending to it. The
 * list always starts with the fixed row from consList.
 */
package com.zc.bugsmis.ui.fragments

import android.graphics.Color
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.Shimmer
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.FriendAdapter
import com.zc.bugsmis.databinding.FragmentFriendsBinding
import com.zc.bugsmis.model.BugsFriendsBean
import com.zc.bugsmis.model.FriendsBean
import com.zc.bugsmis.vm.VMHisF
import com.belvelia.zc.model_comm.base.BaseFragment
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.util.GlideUtils

class FriendsFragment: BaseFragment<VMHisF, FragmentFriendsBinding>() {
    /**
     * The page number sent to the view model starts at 1, and size asks for up to 100 friends per
     * request.
     */
    var page: Int = 1
    var size: Int = 100

    /**
     * consList holds the fixed first row, restored at the top on every first-page load. list
     * starts with the same row, so it shows before any data arrives.
     */
    var consList: MutableList<FriendsBean>  = mutableListOf(FriendsBean("","0","88888","虫虫管理","SSS","0"))
    var list: MutableList<FriendsBean>  = mutableListOf(FriendsBean("","0","88888","虫虫管理","SSS","0"))
    /**
     * The adapter keeps a reference to list, which the callback changes in place before calling
     * notifyDataSetChanged.
     */
    var adapter: FriendAdapter = FriendAdapter(list)

    override fun getLayoutId(): Int = R.layout.fragment_friends

    override fun findViewModelClass(): Class<VMHisF> = VMHisF::class.java

    override fun initView() {

        mBinding?.apply {
            shimmerLayout.setShimmer(Shimmer.AlphaHighlightBuilder()
                .setBaseAlpha(1f)
                .setHighlightAlpha(0.5f)
                .setDuration(4000L)
                .build())
            rvFriends.layoutManager = LinearLayoutManager(context)
            rvFriends.adapter = adapter
            // These values show until a response replaces them with friendNumber and sumCny.
            friendsNum.text = "4"
            friendsEarnings.text = "0.0元"
            val refreshLayout = rootRefresh as RefreshLayout
            refreshLayout.setRefreshHeader(ClassicsHeader(context))
            refreshLayout.setRefreshFooter(ClassicsFooter(context))
            // Goes through initData so page returns to 1 and the callback rebuilds the list
            // instead of appending.
            refreshLayout.setOnRefreshListener(OnRefreshListener {
                it.finishRefresh(2000)
                initData()
            })
            refreshLayout.setOnLoadMoreListener {
                it.finishLoadMore(2000)
                // Incrementing page before the fetch makes the callback append. For example, after
                // a refresh page is 1, so the first load-more asks for page 2 and adds its records
                // after the current rows.
                page++
                getFriends()
            }
        }
    }

    override fun initData() {
        // Resets the paging so this load replaces the list.
        page = 1
        size = 100
        getFriends()
    }

    private fun getFriends() {
        mViewModel?.getFriends(page, size,object : BaseCallBack<BugsFriendsBean?>{
            override fun callBack(data: BugsFriendsBean?) {
                if(data?.data != null){
                    mBinding?.friendsNum?.text = data.data.friendNumber
                    mBinding?.friendsEarnings?.text = data.data.sumCny + "元"
                    // pfriend fills the separate inviter card above the list and does not become a
                    // list row.
                    if(data.data.pfriend != null){
                        val p = data.data.pfriend
                        mBinding?.apply {
                            tvItemFriendGold.text = "+"+ p.sumCny + "元"
                            tvItemUserLevel.text = p.teamName
                            tvItemName.text = p.name
                            tvItemFriendVaild.text = p.validFriend
                            // teamName sets the level label's text and stroke colours. S, SS and
                            // SSS each have their own pair, and any other value, null included,
                            // gets the else pair.
                            when(p.teamName){
                                "S" -> tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#FFBB86FC"),Color.parseColor("#C46ADE"))
                                "SS" -> tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#ff6172"),Color.parseColor("#e75766"))
                                "SSS" -> tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#ffd55e"),Color.parseColor("#b36b05"))
                                else -> tvItemUserLevel.setTextColorAndStrokeColor(Color.parseColor("#FDB32A"),Color.parseColor("#b36b05"))

                            }
                            // An empty or null icon shows the bundled default avatar instead of
                            // loading a URL.
                            if(!TextUtils.isEmpty(p.icon)){
                                GlideUtils.getCircleStringUrl(imgItemHeader,p.icon)
                            }else{
                                GlideUtils.getCircleCropImg(imgItemHeader,R.mipmap.ic_header_dft)
                            }
                            var res: Int = R.drawable.ic_sex_man
                            // Only sex "0" shows the male icon; any other value, null included,
                            // shows the female icon.
                            if(p.sex == "0"){
                                res = R.drawable.ic_sex_man
                            }else{
                                res = R.drawable.ic_sex_women
                            }
                            GlideUtils.getImgRes(imgItemSex,res)
                        }
                    }
                    // A null records list leaves the list untouched. On page 1 the list is reset
                    // to consList and the records are appended, so five records give six rows.
                    if(data.data.ones.records != null){
                        if(page < 2){
                            list.clear()
                            list.addAll(consList)
                        }
                        val records = data.data.ones.records
                        list.addAll(records)
                        adapter.notifyDataSetChanged()
                    }

                }
            }

        })
    }

    override fun initEvent() {

    }

}
