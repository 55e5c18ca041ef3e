/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves: holds the callbacks
 * and the floating view the app registers; GameView and GameScreen report to them. */
package com.cmcm.cmgame;

import com.cmcm.cmgame.view.CmGameTopView;

public final class CmGameSdk {
    static IAppCallback appCallback;
    static IGamePlayTimeCallback playTimeCallback;
    static IGameAdCallback adCallback;
    static IGameAccountCallback accountCallback;
    static IGameExitInfoCallback exitInfoCallback;
    static IGameListReadyCallback listReadyCallback;
    static CmGameTopView moveView;

    private CmGameSdk() {
    }

    public static void setGameClickCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void removeGameClickCallback() {
        appCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        adCallback = callback;
    }

    public static void removeGameAdCallback() {
        adCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public static void removeGameAccountCallback() {
        accountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        exitInfoCallback = callback;
    }

    public static void removeGameExitInfoCallback() {
        exitInfoCallback = null;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        listReadyCallback = callback;
    }

    public static void removeGameListReadyCallback() {
        listReadyCallback = null;
    }

    /** The view floated over a running game; null removes it. */
    public static void setMoveView(CmGameTopView view) {
        moveView = view;
    }
}
