/*
 * Holds a fragment list and builds a pager adapter over it, with PlayGameFragment as page 0 and
 * ListenBookFragment as page 1.
 */
package com.zc.bugsmis.vm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zc.bugsmis.ui.fragments.ListenBookFragment
import com.zc.bugsmis.ui.fragments.PlayGameFragment
import com.belvelia.zc.model_comm.base.BaseViewModel
import com.belvelia.zc.model_comm.base.CommViewPageAdapter

class VMHomeF : BaseViewModel() {
    val listFragments: ArrayList<Fragment?> = arrayListOf()
    /**
     * Appends to listFragments without clearing it, so each further call adds two more entries to
     * the list.
     */
    fun initPagerUi(supportFragmentManager: FragmentManager): FragmentPagerAdapter? {
        listFragments.add(PlayGameFragment())
        listFragments.add(ListenBookFragment())
        return CommViewPageAdapter(supportFragmentManager, listFragments)
    }
}
