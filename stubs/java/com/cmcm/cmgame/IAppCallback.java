/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves:
 * callback: a game in the list was tapped. */
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
