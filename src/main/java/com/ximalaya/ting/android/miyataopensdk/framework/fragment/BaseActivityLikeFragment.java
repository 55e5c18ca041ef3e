/*
 * Fragment base that behaves like a standalone screen inside a host activity: when its slide view
 * finishes, the fragment removes itself from the host, and back navigation is forwarded to the
 * activity. From onActivityCreated on, the finish listener passed to the constructor is replaced
 * by one that calls removeFromMainActivity. Callbacks given to updateListener are either stored in
 * listeners or, when the fragment is exclusive and not both active and enabled, executed at once.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.os.Bundle;
import android.os.Looper;

import com.ximalaya.ting.android.miyataopensdk.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.miyataopensdk.framework.callback.Callback2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.SlideView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivityLikeFragment extends BaseFragment {
    /**
     * Copy-on-write list, so it can be iterated while callbacks are added or removed; the same
     * callback can be stored more than once.
     */
    protected List<Callback2> listeners = new CopyOnWriteArrayList<>();

    protected boolean enabled = true;
    protected boolean active = true;
    /**
     * With these defaults updateListener stores every callback; only an exclusive fragment that is
     * inactive or disabled runs callbacks immediately.
     */
    protected boolean exclusive = false;

    public BaseActivityLikeFragment() {
    }

    public BaseActivityLikeFragment(boolean backEnable, int contentViewType, SlideView.IOnFinishListener finishListener) {
        super(backEnable, contentViewType, finishListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces any listener given to the constructor, so finishing the slide view removes the
        // fragment from its activity.
        this.setOnFinishListener(new SlideView.IOnFinishListener() {
            @Override
            public boolean onFinish() {
                BaseActivityLikeFragment.this.removeFromMainActivity();
                return true;
            }
        });
    }

    public void removeFromMainActivity() {
        if (this.isAdded() && this.getActivity() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Checked again when the runnable runs because the fragment may be detached
                    // between posting and running; only an activity whose class name contains
                    // MainActivity is cast to BaseFragmentActivity.
                    if (BaseActivityLikeFragment.this.getActivity() != null && BaseActivityLikeFragment.this.getActivity().getClass().getName().contains("MainActivity")) {
                        ((BaseFragmentActivity) BaseActivityLikeFragment.this.getActivity()).removeFragment(BaseActivityLikeFragment.this);
                    }

                }
            };
            // Removal is done on the UI thread, so callers on other threads are redirected through
            // runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else if (this.getActivity() != null) {
                this.getActivity().runOnUiThread(runnable);
            }
        }

    }

    protected void goBack() {
        this.performBack(false);
    }

    /**
     * True finishes the whole activity, false delegates to the activity's onBackPressed;
     * exceptions are printed, not rethrown.
     */
    protected void performBack(boolean andActivity) {
        Logger2.log("backPress", this.getClass().getSimpleName());
        if (this.isAdded()) {
            try {
                if (andActivity) {
                    this.getActivity().finish();
                } else {
                    this.getActivity().onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returning false leaves the back press unconsumed.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void updateListener(Callback2 callback2) {
        if (callback2 != null) {
            // Example: exclusive true and active false means the callback is removed if present
            // and executed now, never stored.
            if ((!this.active || !this.enabled) && this.exclusive) {
                this.listeners.remove(callback2);
                callback2.execute();
            } else {
                this.listeners.add(callback2);
            }
        }

    }

    public boolean isBackHandled() {
        return false;
    }
}
