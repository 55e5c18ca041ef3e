/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves: a "running game": a
 * full-screen dialog naming the game, with the app's floating view (CmGameSdk.setMoveView) on top
 * and an exit button. Opening and closing are broadcast locally as "cmgamesdk_game_state"; on
 * closing, the play time and an exit summary go to their callbacks. */
package com.cmcm.cmgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.view.CmGameTopView;

import org.json.JSONException;
import org.json.JSONObject;

final class GameScreen {
    static final String ACTION_GAME_STATE = "cmgamesdk_game_state";
    private final Activity activity;
    private final String gameId;
    private final String gameName;

    GameScreen(Activity activity, String gameId, String gameName) {
        this.activity = activity;
        this.gameId = gameId;
        this.gameName = gameName;
    }

    void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(gameName + " (game stand-in)");
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button exit = new Button(activity);
        exit.setText("Exit");
        exit.setOnClickListener(v -> dialog.dismiss());
        root.addView(exit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        final CmGameTopView topView = CmGameSdk.moveView;
        if (topView != null) {
            if (topView.getParent() instanceof ViewGroup) {
                ((ViewGroup) topView.getParent()).removeView(topView);
            }
            root.addView(topView);
        }
        dialog.setContentView(root);
        final long start = SystemClock.elapsedRealtime();
        dialog.setOnDismissListener(d -> {
            if (topView != null) {
                root.removeView(topView);
            }
            int seconds = (int) ((SystemClock.elapsedRealtime() - start) / 1000);
            if (CmGameSdk.playTimeCallback != null) {
                CmGameSdk.playTimeCallback.gamePlayTimeCallback(gameId, seconds);
            }
            if (CmGameSdk.exitInfoCallback != null) {
                CmGameSdk.exitInfoCallback.gameExitInfoCallback(exitInfo(seconds));
            }
            broadcast("exit", seconds);
        });
        dialog.show();
        broadcast("start", 0);
    }

    private String exitInfo(int seconds) {
        try {
            return new JSONObject().put("gameId", gameId).put("gameName", gameName)
                    .put("playTime", seconds).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void broadcast(String state, long playTimeSeconds) {
        Intent intent = new Intent(ACTION_GAME_STATE)
                .putExtra("game_id", gameId)
                .putExtra("game_name", gameName)
                .putExtra("launch_from", "game_list")
                .putExtra("game_type", 0)
                .putExtra("game_state", state)
                .putExtra("play_time", playTimeSeconds);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
