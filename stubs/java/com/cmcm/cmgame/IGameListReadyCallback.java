/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves:
 * callback: the game list is shown. */
package com.cmcm.cmgame;

public interface IGameListReadyCallback {
    void onGameListReady();
}
