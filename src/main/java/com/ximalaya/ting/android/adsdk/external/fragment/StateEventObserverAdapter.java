/*
 * Turns a lifecycle observer into one overridable method per event: onStateChanged switches on the
 * event and calls the matching hook, and each hook is empty by default.
 */
package com.ximalaya.ting.android.adsdk.external.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle observer of a BaseFragment (BaseFragment.addObserver) with one empty method per event;
 * override the events wanted.
 */
public abstract class StateEventObserverAdapter implements LifecycleEventObserver {

    /**
     * Final, so subclasses can react only through the hooks; ON_ANY falls to default and is
     * ignored. An observer added late has earlier events replayed up to the current state, so its
     * onCreate hook still runs.
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onStateChanged_onCreate();
                break;
            case ON_START:
                onStateChanged_onStart();
                break;
            case ON_RESUME:
                onStateChanged_onResume();
                break;
            case ON_PAUSE:
                onStateChanged_onPause();
                break;
            case ON_STOP:
                onStateChanged_onStop();
                break;
            case ON_DESTROY:
                onStateChanged_onDestroy();
                break;
            default:
                break;
        }
    }

    public void onStateChanged_onCreate() {
    }

    public void onStateChanged_onStart() {
    }

    public void onStateChanged_onResume() {
    }

    public void onStateChanged_onPause() {
    }

    public void onStateChanged_onStop() {
    }

    public void onStateChanged_onDestroy() {
    }
}
