package com.ximalaya.ting.android.miyataopensdk.framework.callback.lifecycle;

/**
 * Told by BaseFragment about its lifecycle. onMyResume is the resume that also follows show/hide
 * (the fragment really became visible), onResume the framework's own.
 */
public interface FragmentLifecycleCallback {

    void onCreate();

    void onStart();

    void onResume();

    void onMyResume();

    void onPause();

    void onStop();

    void onDestroy();
}
