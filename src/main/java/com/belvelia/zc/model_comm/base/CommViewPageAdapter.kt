/*
 * Feeds a ViewPager from a fixed list of fragments, one page per entry, and keeps only the page on
 * screen in the resumed state.
 */
package com.belvelia.zc.model_comm.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** ViewPager pages from a fixed list of fragments. */
class CommViewPageAdapter(fm: FragmentManager, private val list: List<Fragment?>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A null entry at this position fails with a NullPointerException when the pager asks for that
     * page.
     */
    override fun getItem(position: Int): Fragment = list[position]!!

    override fun getCount(): Int = list.size
}
