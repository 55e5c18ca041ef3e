/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves:
 * callback: the game account (the stand-in has no game accounts, so it never calls this). */
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
