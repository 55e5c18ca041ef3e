/*
 * Pages fragments from FragmentHolder descriptors. getItem builds each fragment by reflection from
 * its class, applies the holder's arguments and keeps a weak reference, so getFragmentAt can
 * return the live instance without holding on to it. getItemPosition returns POSITION_NONE,
 * forcing a page to be rebuilt, when the fragment's class is in classesToRefresh or the instance
 * itself is in refreshableFragments. Each match removes its entry, so each request triggers one
 * rebuild. finishUpdate catches transaction failures and rethrows them only in debug builds.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabCommonAdapter extends FragmentStatePagerAdapter {
    protected List<FragmentHolder> holders = new ArrayList();
    private List<WeakReference<Fragment>> refreshableFragments;
    private List<Class> classesToRefresh;

    public TabCommonAdapter(FragmentManager fm, List<FragmentHolder> fragments) {
        super(fm);
        this.holders = fragments;
    }

    /**
     * A holder with no class, or a class whose instantiation fails (for example one with no public
     * no-argument constructor), yields an empty Fragment. In both cases realFragment is left
     * untouched. On success realFragment is replaced with a reference to the new instance.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentHolder holder = holders.get(position);
        if (holder.fragment == null) {
            return new Fragment();
        }
        Fragment fragment;
        try {
            fragment = holder.fragment.newInstance();
            if (holder.args != null) {
                fragment.setArguments(holder.args);
            }
            holder.realFragment = new WeakReference<>(fragment);
        } catch (Exception e) {
            return new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentHolder fragmentHolder = holders.get(position);
        // A null title becomes an empty string for the tab label.
        if (fragmentHolder.title != null) {
            return fragmentHolder.title;
        } else {
            return "";
        }
    }

    /**
     * Returns null for an index out of range, for a page not yet built and for a fragment that has
     * been garbage-collected.
     */
    public Fragment getFragmentAt(int adapterIndex) {
        FragmentHolder holder = adapterIndex >=0 && holders.size() > adapterIndex ? holders.get(adapterIndex) : null;
        if (holder != null && holder.realFragment != null) {
            return holder.realFragment.get();
        }
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // Rethrowing e compiles because super.finishUpdate declares no checked exception;
            // outside debug builds the error is only printed.
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
            if (ConstantsOpenSdk.isDebug) {
                throw e;
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // List.remove(Object) drops one occurrence per match. With the class listed twice, two
        // fragments of that class are each rebuilt once, and a third is not.
        if (object != null && classesToRefresh != null && classesToRefresh.contains(object.getClass())) {
            classesToRefresh.remove(object.getClass());
            return POSITION_NONE;
        }
        if (object != null && refreshableFragments != null && object instanceof Fragment) {
            Iterator<WeakReference<Fragment>> ite = refreshableFragments.iterator();
            while (ite.hasNext()) {
                WeakReference<Fragment> weakReference = ite.next();
                // Matching is by identity, and the matched reference is removed, so each listed
                // instance forces exactly one rebuild.
                if (weakReference != null && weakReference.get() != null && weakReference.get() == object) {
                    ite.remove();
                    return POSITION_NONE;
                }
            }
        }
        return super.getItemPosition(object);
    }

    /**
     * Describes one page: the fragment class and its arguments, the tab title, optional id, item
     * type and header color, and a weak reference to the last instance built.
     */
    public static class FragmentHolder {
        public Class<? extends Fragment> fragment;
        public String title;
        public Bundle args;
        public WeakReference<Fragment> realFragment;
        public int effectColor;
        public boolean hasEffectiveColor = false;

        public String id;
        public String itemType;
        public String headerBGColor;

        public FragmentHolder(Class<? extends Fragment> fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
        }

        /**
         * A non-empty headerBGColor is parsed with Color.parseColor; "#FF0000" sets effectColor
         * and hasEffectiveColor. A value it cannot parse leaves hasEffectiveColor false and
         * effectColor at 0.
         */
        public FragmentHolder(Class<? extends Fragment> fragment, String title, Bundle args,
                              String id, String itemType, String headerBGColor) {
            this.fragment = fragment;
            this.title = title;
            this.args = args;
            this.id = id;
            this.itemType = itemType;
            this.headerBGColor = headerBGColor;
            if (!TextUtils.isEmpty(headerBGColor)) {
                try {
                    this.effectColor = Color.parseColor(headerBGColor);
                    this.hasEffectiveColor = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.hasEffectiveColor = false;
                }
            }
        }
    }
}
