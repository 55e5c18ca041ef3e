/*
 * Adapts FragmentPagerAdapter for the SDK's fragment managers. It accepts either an
 * IFragmentManager, unwrapped to its FragmentManager, or a FragmentManager directly, optionally
 * with a behavior mode. finishUpdate swallows exceptions raised while the superclass completes an
 * update. Most other overrides pass straight through, so page handling, state saving and observer
 * registration follow the library unchanged.
 */
package com.ximalaya.ting.android.adsdk.bridge.pageradapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ximalaya.ting.android.adsdk.external.fragment.BaseFragment;
import com.ximalaya.ting.android.adsdk.external.fragment.IFragmentManager;

public class MyFragmentStatePagerAdapter extends FragmentPagerAdapter {


    @Override
    public BaseFragment getItem(int position) {

        return null;
    }

    @Override
    public int getCount() {

        return 0;
    }

    @Override
    public void finishUpdate(@NonNull final ViewGroup container) {

        // FragmentPagerAdapter commits its pending fragment transaction here. Any exception from
        // that commit is printed and dropped, so the pager's update cycle continues instead of
        // crashing.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Passes the FragmentManager returned by fm.getFragmentManager() to the superclass, so fm must
     * be non-null.
     */
    public MyFragmentStatePagerAdapter(IFragmentManager fm) {

        super(fm.getFragmentManager());


    }


    /**
     * FragmentPagerAdapter's single-argument constructor uses its legacy setUserVisibleHint
     * behavior.
     */
    public MyFragmentStatePagerAdapter(FragmentManager fm) {

        super(fm);

    }

    /**
     * behavior is one of FragmentPagerAdapter's BEHAVIOR constants. For example,
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the current page resumed.
     */
    public MyFragmentStatePagerAdapter(FragmentManager fm, int behavior) {

        super(fm, behavior);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {

        super.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        super.setPrimaryItem(container, position, object);
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return super.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public Parcelable saveState() {

        return super.saveState();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        super.restoreState(state, loader);
    }

    /**
     * The inherited id is the position itself, and FragmentPagerAdapter builds each fragment's tag
     * from it. Overriding this therefore changes which saved fragment a page reattaches to.
     */
    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    /**
     * These View-based overloads are PagerAdapter's older variants and, like the ViewGroup ones
     * above, delegate unchanged.
     */
    @Override
    public void startUpdate(@NonNull View container) {

        super.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull View container) {

        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {

        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

        super.unregisterDataSetObserver(observer);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {

        return super.getPageWidth(position);
    }
}
