/*
 * Process-wide singleton that shows the play page fragment inside one container of the main
 * activity. Callers run init first, then show with a type: type 4 picks a factory from the player
 * state (or a pending override), while any other type looks up its registered factory directly.
 * Either path reuses the held fragment when the factory says it matches, and then either shows it
 * again or replaces the container with it; otherwise it builds a new one. The activity and
 * fragments are held only weakly, so a collected fragment is simply rebuilt on the next show.
 * addedFragmentRef and the fragments' isAdd flags record which fragment was last put into the
 * container.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.playfragment;

import android.os.Build;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.util.Logger2;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 界面之间的切换
 */

public class PlayFragmentNavigator {

    /**
     * Weak so the singleton does not keep the activity alive; show does nothing until init sets it
     * or after the activity is collected.
     */
    private WeakReference<MainActivity> activityRef;
    private int containerId;
    /**
     * Factories keyed by page type; registering a type twice replaces the earlier factory.
     */
    private Map<Integer, FragmentFactory> factories;
    private WeakReference<BaseFragment> currentFragmentRef;
    /**
     * Type of the page shown last, -1 after init; the non-4 path rebuilds the fragment whenever
     * the requested type differs from it.
     */
    private int currentType;
    /**
     * -1 means no override; any other value replaces the player-derived type in the type 4 path,
     * for both factory lookup and currentType.
     */
    private int pendingType = -1;
    private boolean pendingFlag = false;
    // 已经被添加了的播放页fragment
    private WeakReference<BaseFragment> addedFragmentRef;

    /**
     * ArrayMap keeps the small factory table compact; the instance is only reachable through
     * getInstance.
     */
    private PlayFragmentNavigator() {
        factories = new ArrayMap<>();
    }

    public static PlayFragmentNavigator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Resets all navigation state, so a later show always builds a new fragment, and registers the
     * type 2 factory again.
     */
    public void init(MainActivity activity, int containerId) {
        activityRef = new WeakReference<>(activity);
        this.containerId = containerId;
        currentFragmentRef = null;
        currentType = -1;
        addedFragmentRef = null;
        pendingFlag = false;

        //注册 播放页面 工厂
        registerFactory(2, new PlayFragmentFactory());
    }

    public void registerFactory(int type, FragmentFactory factory) {
        factories.put(type, factory);
    }

    public void setPendingType(int type) {
        this.pendingType = type;
    }

    /**
     * Returns quietly when init was never called or the activity has been collected.
     */
    public void show(boolean anim, int type, Bundle args) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        showInternal(anim, type, args);
    }

    /**
     * Marks a show as pending, writes the current sound's id into the args, then picks reuse, show
     * or replace for the chosen fragment.
     */
    protected void showInternal(boolean anim,int type,Bundle args){
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        MainActivity activity = activityRef.get();
        XmPlayerManager playerManager = XmPlayerManager.getInstance(activity);
        if (playerManager == null) {
            return;
        }

        // Kept so the flag can be put back when no factory is found.
        boolean oldFlag = pendingFlag;
        setPendingFlag(true);

        // The id goes into the caller's Bundle itself, under trackId for a track or itemId for a
        // radio; with null args or no current sound nothing is written.
        PlayableModel playableModel = playerManager.getCurrSound();
        if (args != null && playableModel instanceof Track) {
            args.putLong("trackId", playableModel.getDataId());  // 声音
        } else if (args != null && playableModel instanceof Radio) {
            args.putLong("itemId", playableModel.getDataId()); //电台
        }

        BaseFragment current = null;
        if (currentFragmentRef != null) {
            current = currentFragmentRef.get();
        }
        // Type 4 reuses the current fragment unchanged only when it exists and args carry
        // back_press set to true; otherwise it resolves a type from the player.
        if (type == 4) {
            if (current == null || args == null || !args.getBoolean("back_press")) {
                int realPlayType = getPlayType(activity);
                // getPlayType gives 3 when nothing is loaded; mapping it to -1 finds no factory
                // unless pendingType supplies one, so the show is abandoned.
                if (realPlayType == 3) {
                    // 没有当前声音
                    realPlayType = -1;
                }
                //根据type 获取相应的 FragmentFactory
                FragmentFactory playFactory = getFactory(realPlayType);
                // 工厂未找到 无法展示播放页
                if (playFactory == null) {
                    Logger2.logDebug("PlayerManager", "!!!!!!!! \n playFactory null for type " + realPlayType + " from PlayAbleMode \n " + playableModel);
                    setPendingFlag(oldFlag);
                    return;
                }

                // No fragment held (never created or already collected): build one and put it into
                // the container.
                if (current == null) {  // 当前并无 Fragment 直接创建
                    current = playFactory.createFragment(playableModel, args);
                    currentFragmentRef = new WeakReference<>(current);
                    // Reading the weak reference right after creation gives null only when
                    // createFragment returned null, and then the pending flag is cleared.
                    if ((current = currentFragmentRef.get()) != null) {
                        if (args != null) {
                            current.setArguments(args);
                        }
                        //若未存在的话 直接进行添加
                        replaceFragmentAnimated(anim, activity, current);
                    } else {
                        setPendingFlag(false);
                    }
                } else if (playFactory.isMatch(current, playableModel, args) ) {
                    if (current.getArguments() != null) {
                        current.getArguments().putAll(args);
                    } else {
                        current.setArguments(args);
                    }
                    if (isCurrentFragmentAdded()) {
                        showFragmentAnimated(anim, activity, current); //show出来
                    } else {
                        replaceFragmentAnimated(anim, activity, current);
                    }
                } else {
                    // Held fragment does not match: a new one replaces it, and a null from the
                    // factory ends the show without updating currentType.
                    currentFragmentRef = new WeakReference<>(playFactory.createFragment(playableModel, args));
                    if ((current = currentFragmentRef.get()) == null) {
                        return;
                    }
                    //直接进行添加
                    replaceFragmentAnimated(anim, activity, current);
                }
                // Example: pendingType -1 and a sound loaded gives realPlayType 2, so currentType
                // becomes 2.
                currentType = (pendingType != -1) ? pendingType : realPlayType;
            } else {
                // 由back回来的 复用当前的fragment
                if (isCurrentFragmentAdded()) {
                    showFragmentAnimated(anim, activity, current);
                } else {
                    replaceFragmentAnimated(anim, activity, current);
                }
                return;
            }
        } else {  //type 不为 4 时
            // An unregistered type ends the show at once, leaving pendingFlag set.
            FragmentFactory factory = factories.get(type);
            if (factory == null) {
                return;
            }

            // Rebuild when nothing is held, the last type differs, or the factory rejects the held
            // fragment.
            if (current == null || (currentType != type )
                    || !factory.isMatch(current, playableModel, args)) {
                currentFragmentRef = new WeakReference<>(factory.createFragment(playableModel, args));
                if ((current = currentFragmentRef.get()) == null) {
                    return;
                }

                if (args != null) {
                    current.setArguments(args);
                }
                //若未存在的话 直接进行添加
                replaceFragmentAnimated(anim, activity, current);
            } else if (isCurrentFragmentAdded()) {
                if (args != null) {
                    // The fragment is already attached, so its arguments are handed over through
                    // setArguments2 rather than setArguments.
                    current.setArguments2(args);
                }
                //show出来
                showFragmentAnimated(anim, activity, current);
            } else {
                if (args != null) {
                    // Fragment.setArguments throws IllegalStateException once the fragment's state
                    // is saved; the error is logged and the replace still goes ahead.
                    try{
                        current.setArguments(args);
                    }catch (Exception e){
                        Logger2.logException(e);
                    }
                }
                //直接进行添加
                replaceFragmentAnimated(anim, activity, current);
            }
            currentType = type;
        }
        // Reached only when a show runs to its end, so an override lasts exactly one completed
        // show.
        pendingType = -1;
    }

    /**
     * 首先检测是否已经传入 未传入的话 以现在的为准
     */
    private FragmentFactory getFactory(int realPlayType) {
        // Example: pendingType 5 looks up factory 5 whatever the player state; pendingType -1 with
        // realPlayType 2 looks up the registered play page factory.
        int cacheType = (pendingType != -1) ? pendingType : realPlayType;
        return factories.get(cacheType);
    }

    public BaseFragment getCurrentFragment2() {
        if (currentFragmentRef != null) {
            return currentFragmentRef.get();
        }
        return null;
    }


    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }



    /**
     * True only while the held fragment still exists and is attached to its activity.
     */
    public boolean isCurrentFragmentAdded() {
        return getCurrentFragment2() != null && getCurrentFragment2().isAdded();
    }

    /**
     * Uses the push-up enter and push-down exit animations, or none, then pauses the fragment the
     * activity's ManageFragment reports as current, since the play page now covers it.
     */
    private void replaceFragmentAnimated(boolean anim, MainActivity activity, BaseFragment current) {
        if (anim) {
            replaceFragment(activity, current, R.anim.host_player_push_up_in, R.anim.host_player_push_down_out, containerId);
        } else {
            replaceFragment(activity, current, 0, 0, containerId);
        }
        if (activity.getManageFragment().getCurrentFragment() != null) {
            activity.getManageFragment().getCurrentFragment().onPause();
        }
    }

    /**
     * Swaps the container's content to current and moves the isAdd mark from the previously added
     * fragment to it.
     */
    private void replaceFragment(FragmentActivity activity, BaseFragment current, int enterAnimId, int exitAnimId, int containerId) {
        // 新的fragment 曾经被add 过 且 未被replace过
        if (current == null || current.isAddFix()) {
            return;
        }

        //activity 死了 不管 不添加
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        BaseFragment addedFragment = null;
        if (addedFragmentRef != null) {
            addedFragment = addedFragmentRef.get();
        }
        // Clear the mark on the old fragment first so that at most one fragment is marked as
        // added.
        if (addedFragment != null) {
            addedFragment.setIsAdd(false);
        }
        current.setIsAdd(true);

        addedFragmentRef = new WeakReference<>(current);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (enterAnimId != 0 && exitAnimId != 0) { //是否设置 切换动画
            ft.setCustomAnimations(enterAnimId, exitAnimId, enterAnimId, exitAnimId);
        }
        // replace removes whatever the container held and adds current under the play page tag.
        ft.replace(containerId, current, "play_fragment_tag");
        // Allows the commit even after the activity has saved its state; such a change may be lost
        // if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Makes an already-added fragment visible without touching addedFragmentRef or the isAdd
     * marks.
     */
    private void showFragment(FragmentActivity activity, BaseFragment current, int enterAnimId, int exitAnimId) {
        if (activity == null || activity.isFinishing() || current == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (enterAnimId != 0 && exitAnimId != 0) {
            ft.setCustomAnimations(enterAnimId, exitAnimId, enterAnimId, exitAnimId);
        }
        ft.show(current);
        ft.commitAllowingStateLoss();
    }

    private void showFragmentAnimated(boolean anim, MainActivity activity, BaseFragment current) {
        if (anim) {
            showFragment(activity, current, R.anim.host_player_push_up_in, R.anim.host_player_push_down_out);
        } else {
            showFragment(activity, current, 0, 0);
        }
    }

    /**
     * Returns 3 when the player has no current sound, otherwise 2, the type under which init
     * registers the play page factory.
     */
    public static int getPlayType(FragmentActivity activity){
        XmPlayerManager manager = XmPlayerManager.getInstance(activity);
        PlayableModel currSound = manager.getCurrSound();
        if(currSound==null){
            return 3;
        }
        return 2;
    }

    /**
     * The holder class is loaded on first getInstance, giving lazy, thread-safe creation of the
     * single instance.
     */
    private static class InstanceHolder {
        private static final PlayFragmentNavigator INSTANCE = new PlayFragmentNavigator();
    }
}
