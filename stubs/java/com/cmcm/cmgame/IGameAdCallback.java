/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves:
 * callback: ad events inside games (the stand-in's games show no ads, so it never calls this). */
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
