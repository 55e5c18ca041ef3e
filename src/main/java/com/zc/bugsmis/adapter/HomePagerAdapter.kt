/*
 * Supplies the four pages of a ViewPager2 in a fixed order: HomeFragmentWel, FriendsFragment,
 * WelfareFragment and MineFragment. The list built in init sets the page count.
 * FragmentStateAdapter asks createFragment for each position, and each call overwrites that
 * position's slot with a fresh instance.
 */
package com.zc.bugsmis.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.kwad.sdk.api.KsContentPage
import com.zc.bugsmis.ui.fragments.FriendsFragment
import com.zc.bugsmis.ui.fragments.HomeFragmentWel
import com.zc.bugsmis.ui.fragments.MineFragment
import com.zc.bugsmis.ui.fragments.WelfareFragment

class HomePagerAdapter(fragmentActivity: FragmentActivity, var mKsContentPage: KsContentPage) : FragmentStateAdapter(fragmentActivity) {

    val fm: FragmentActivity
    val fragmentList: MutableList<Fragment>

    init {
        fm = fragmentActivity
        fragmentList = ArrayList<Fragment>()
        fragmentList.add(HomeFragmentWel())
        fragmentList.add(FriendsFragment())
        fragmentList.add(WelfareFragment())
        fragmentList.add(MineFragment())
    }

    /**
     * The count comes from the list built in init, so a new page needs an entry there as well as a
     * branch in createFragment.
     */
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns a new instance for that position on every call and records it in the list.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment = when (position) {
            0 -> HomeFragmentWel()
            1 -> FriendsFragment()
            2 -> WelfareFragment()
            else -> MineFragment()
        }
        // Replacing the slot instead of adding to the list keeps its size, and so getItemCount, at
        // four.
        fragmentList[position] = fragment
        return fragment
    }
}
