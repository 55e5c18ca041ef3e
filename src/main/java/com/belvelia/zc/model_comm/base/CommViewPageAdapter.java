package com.belvelia.zc.model_comm.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** ViewPager pages from a fixed list of fragments. */
public class CommViewPageAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> list;

    public CommViewPageAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
