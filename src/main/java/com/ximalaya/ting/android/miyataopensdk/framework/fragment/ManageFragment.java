package com.ximalaya.ting.android.miyataopensdk.framework.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page stack of MainActivity. Pages are child fragments of this fragment, added one above the
 * other into its own FrameLayout; the last one added is the current page. The tab page (home)
 * lives outside, in the activity, below this fragment's container.
 * <p>
 * Pages that are covered get hidden, which pauses them (BaseFragment turns hide/show into
 * onPause/onMyResume). A pushed BaseFragment2 asks for the page under it to be hidden once its
 * enter animation is over (hidePreFragment), and a page that is leaving asks for the one under it
 * to be shown (showPreFragment). For the bottom page the page under it is the activity's tab page.
 * All transactions are committed asynchronously and allowing state loss, so pages can be pushed or
 * popped from any lifecycle callback; the stack itself is updated at once.
 */
public class ManageFragment extends Fragment {

    private static final String TAG = "ManageFragment";

    /**
     * Told after the stack changed: onFragmentAdded gets the page that was current before the push
     * (null when the stack was empty), onFragmentRemoved the page that is current now (null when
     * the stack is empty).
     */
    public interface StackChangeListener {
        void onFragmentAdded(Fragment preFragment);

        void onFragmentRemoved(Fragment currentFragment);
    }

    private static class Entry {
        final Fragment fragment;
        final String tag;
        final int exitAnim;

        Entry(Fragment fragment, String tag, int exitAnim) {
            this.fragment = fragment;
            this.tag = tag;
            this.exitAnim = exitAnim;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<StackChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Id of the FrameLayout the pages go into. Fixed at construction so pages can be added before
     * the view exists.
     */
    private final int containerId = View.generateViewId();
    /**
     * True from popping the current page until that pop's transaction has run; back presses
     * arriving meanwhile are not handled. MainActivity clears it when it pauses, in case the
     * transaction never runs.
     */
    private boolean curFragmentFinish;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(containerId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void addStackChangeListener(StackChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The source view is not used; the page is pushed under its class's simple name.
     */
    public void startFragment(Fragment fragment, View sourceView, int enterAnim, int exitAnim) {
        if (fragment == null) {
            return;
        }
        startFragment(fragment, fragment.getClass().getSimpleName(), enterAnim, exitAnim);
    }

    /**
     * Pushes fragment as the new current page. Both animations 0 (or either one 0) selects the
     * default slide in / slide out from the right; exitAnim is played when the page leaves.
     * Ignored before this fragment is attached and for a fragment that is already on the stack.
     */
    public void startFragment(Fragment fragment, String tag, int enterAnim, int exitAnim) {
        if (fragment == null || !isAdded() || indexOf(fragment) >= 0 || fragment.isAdded()) {
            Logger2.log(TAG, "startFragment ignored: " + fragment);
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = fragment.getClass().getSimpleName();
        }
        if (enterAnim == 0 || exitAnim == 0) {
            enterAnim = R.anim.framework_slide_in_right;
            exitAnim = R.anim.framework_slide_out_right;
        }
        Fragment pre = getCurrentFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, 0, 0, exitAnim);
        transaction.add(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
        stack.add(new Entry(fragment, tag, exitAnim));
        Logger2.log(TAG, "push " + tag + ", stack " + stack.size());
        // A BaseFragment2 calls hidePreFragment itself when its enter animation ends; any other
        // fragment would leave the page under it showing.
        if (!(fragment instanceof BaseFragment2)) {
            hidePreFragment(false, false);
        }
        for (StackChangeListener listener : listeners) {
            listener.onFragmentAdded(pre);
        }
    }

    /**
     * The current page, or null when the stack is empty.
     */
    public Fragment getCurrentFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).fragment;
    }

    /**
     * Number of pages on the stack.
     */
    public int getFragmentCount() {
        return stack.size();
    }

    /**
     * Number of fragments this fragment's child manager holds, pages on their way out included.
     */
    public int getStackNum() {
        if (!isAdded()) {
            return 0;
        }
        return getChildFragmentManager().getFragments().size();
    }

    /**
     * Makes the page under the current one visible, e.g. when the current page starts to slide
     * away or has been hidden. keepCurrent true comes from a page kept outside the stack (the play
     * page): the stack stays as it is. resume asks for the shown page to be resumed even if it was
     * not hidden.
     */
    public void showPreFragment(boolean keepCurrent, boolean resume) {
        if (!isAdded()) {
            return;
        }
        if (keepCurrent) {
            Fragment current = getCurrentFragment();
            if (resume && current != null && current.isAdded() && !current.isHidden()) {
                current.onResume();
            }
            return;
        }
        if (stack.size() == 1) {
            showTabPage(true);
            return;
        }
        Fragment pre = getPreFragment();
        if (pre == null) {
            return;
        }
        if (pre.isHidden()) {
            getChildFragmentManager().beginTransaction().show(pre).commitAllowingStateLoss();
        } else if (resume && pre.isAdded()) {
            pre.onResume();
        }
    }

    /**
     * Hides the page under the current one (for the bottom page: the tab page), which then pauses.
     * keepCurrent true comes from a page kept outside the stack (the play page) and changes
     * nothing.
     */
    public void hidePreFragment(boolean keepCurrent, boolean fromSlide) {
        if (!isAdded() || keepCurrent) {
            return;
        }
        if (stack.size() == 1) {
            showTabPage(false);
            return;
        }
        Fragment pre = getPreFragment();
        if (pre != null && !pre.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(pre).commitAllowingStateLoss();
        }
    }

    /**
     * Takes every page off the stack at once, without animation.
     */
    public void clearAllFragmentFromStacks() {
        if (stack.isEmpty()) {
            return;
        }
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Entry entry : stack) {
                transaction.remove(entry.fragment);
            }
            transaction.commitAllowingStateLoss();
            showTabPage(true);
        }
        stack.clear();
        Logger2.log(TAG, "stack cleared");
        for (StackChangeListener listener : listeners) {
            listener.onFragmentRemoved(null);
        }
    }

    /**
     * True when the current page used the back press itself (BaseFragment.onBackPressed), so the
     * stack must not change.
     */
    public boolean isFragmentInsideBack() {
        Fragment current = getCurrentFragment();
        return current instanceof BaseFragment && current.isAdded()
                && ((BaseFragment) current).onBackPressed();
    }

    /**
     * Pops the current page (with its exit animation) and shows the one under it. Returns false
     * when there was nothing to pop or a pop is already under way.
     */
    public boolean onBackPressed() {
        if (curFragmentFinish) {
            return false;
        }
        Fragment current = getCurrentFragment();
        return current != null && removeFragment(current);
    }

    /**
     * Takes the uppermost page pushed under tag off the stack.
     */
    public void removeTagTop(String tag) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(stack.get(i).tag, tag)) {
                removeFragment(stack.get(i).fragment);
                return;
            }
        }
    }

    /**
     * Takes fragment off the stack. The current page leaves with its exit animation and the page
     * under it is shown; a page further down is removed at once. Returns false for a fragment that
     * is not on the stack.
     */
    public boolean removeFragment(Fragment fragment) {
        int index = indexOf(fragment);
        if (index < 0) {
            return false;
        }
        boolean wasCurrent = index == stack.size() - 1;
        Entry entry = stack.remove(index);
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (wasCurrent) {
                transaction.setCustomAnimations(0, entry.exitAnim);
                Fragment newCurrent = getCurrentFragment();
                if (newCurrent != null) {
                    transaction.show(newCurrent);
                } else {
                    showTabPage(true);
                }
                // Until the pop has run, further back presses are not handled.
                curFragmentFinish = true;
                transaction.runOnCommit(() -> curFragmentFinish = false);
            }
            transaction.remove(entry.fragment);
            transaction.commitAllowingStateLoss();
        }
        Logger2.log(TAG, "pop " + entry.tag + ", stack " + stack.size());
        Fragment current = getCurrentFragment();
        for (StackChangeListener listener : listeners) {
            listener.onFragmentRemoved(current);
        }
        return true;
    }

    public void setCurFragmentFinish(boolean finish) {
        curFragmentFinish = finish;
    }

    private Fragment getPreFragment() {
        return stack.size() < 2 ? null : stack.get(stack.size() - 2).fragment;
    }

    private int indexOf(Fragment fragment) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows or hides the activity's tab page, which lies under the bottom page.
     */
    private void showTabPage(boolean show) {
        if (getActivity() instanceof MainActivity) {
            if (show) {
                ((MainActivity) getActivity()).showFragment(false);
            } else {
                ((MainActivity) getActivity()).hideFragment(false);
            }
        }
    }
}
