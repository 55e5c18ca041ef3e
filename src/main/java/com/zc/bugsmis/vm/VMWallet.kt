/*
 * Builds the wallet pager adapter from the FragmentManager the caller supplies, with a single
 * AssetListFragment as its only page.
 */
package com.zc.bugsmis.vm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zc.bugsmis.ui.fragments.AssetListFragment
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.base.CommViewPageAdapter

class VMWallet : BaseViewModel() {

    fun initItemFragment( supportFragmentManager: FragmentManager): FragmentPagerAdapter? {
        //tab 子页面
        val listFragments: MutableList<Fragment> = ArrayList()

        // Both arguments are zero, and this fragment is the only page the adapter gets.
        val assetListFragment = AssetListFragment.getInstance(0, 0)
        listFragments.add(assetListFragment)
        return CommViewPageAdapter(supportFragmentManager, listFragments)
    }
}
