/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves:
 * callback: a JSON summary of a game that closed. */
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameExitInfo);
}
