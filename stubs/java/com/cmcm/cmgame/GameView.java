/* Stand-in for the Cheetah game SDK (com.cmcm.cmgame), which no registry serves: the game list view.
 * inflate(activity) lists a few placeholder games as text rows; tapping one reports it to the
 * IAppCallback and opens it in a GameScreen. onGameListReady follows once the list is shown. */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameView extends LinearLayout {
    /** Placeholder games: id, name. */
    private static final String[][] GAMES = {
            {"stand-in-2048", "2048"},
            {"stand-in-snake", "Snake"},
            {"stand-in-blocks", "Blocks"},
    };

    public GameView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void inflate(final Activity activity) {
        removeAllViews();
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        for (final String[] game : GAMES) {
            TextView row = new TextView(activity);
            row.setText(game[1]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> {
                if (CmGameSdk.appCallback != null) {
                    CmGameSdk.appCallback.gameClickCallback(game[1], game[0]);
                }
                new GameScreen(activity, game[0], game[1]).show();
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (CmGameSdk.listReadyCallback != null) {
                CmGameSdk.listReadyCallback.onGameListReady();
            }
        });
    }
}
