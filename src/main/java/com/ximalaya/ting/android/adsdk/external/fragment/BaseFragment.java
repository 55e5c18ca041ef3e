/*
 * Base of the SDK's fragment screens. onCreateView inflates the subclass's layout id through an
 * inflate helper shared by the whole process. Once the view exists, initUi and then loadData run
 * in that order. Subclasses also get helpers to find views, remove themselves and attach lifecycle
 * observers.
 */
package com.ximalaya.ting.android.adsdk.external.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's screens: inflates getContainerLayoutId() (through the inflate helper the SDK
 * sets at init), then calls initUi and loadData once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Static, so one helper serves every BaseFragment. It must be set before a fragment's view is
     * created; otherwise the inflater the fragment was given is used as is.
     */
    private static IInflateHelper inflateHelper;

    public static void setInflateHelper(IInflateHelper helper) {
        inflateHelper = helper;
    }

    public abstract int getContainerLayoutId();

    public abstract void initUi(Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IInflateHelper helper = inflateHelper;
        LayoutInflater layoutInflater = helper != null ? helper.getLayoutInflate(inflater) : inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(getContainerLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs first so that loadData can rely on the views initUi has set up.
        initUi(savedInstanceState);
        loadData();
    }

    /**
     * @return true when the fragment handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Closes this screen: removes the fragment from its manager.
     */
    public void toFinish() {
        // getParentFragmentManager throws when the fragment is not attached. Allowing state loss
        // keeps the removal from throwing after the host has saved its state.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Null before onCreateView and after the view is destroyed. The cast is unchecked, so a
        // wrong T fails with a ClassCastException at the caller.
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    public Activity getActivityCompat() {
        return getActivity();
    }

    public Bundle getArgumentsCompat() {
        return getArguments();
    }

    public boolean isAddedCompat() {
        return isAdded();
    }

    public boolean isVisibleCompat() {
        return isVisible();
    }

    public boolean isResumedCompat() {
        return isResumed();
    }

    public boolean isRemovingCompat() {
        return isRemoving();
    }

    public void addObserver(StateEventObserverAdapter observer) {
        getLifecycle().addObserver(observer);
    }

    public void removeObserver(StateEventObserverAdapter observer) {
        getLifecycle().removeObserver(observer);
    }
}
