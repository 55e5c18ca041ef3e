/*
 * Hosts the game SDK's game list screen and logs each event the SDK reports back to it. onCreate
 * inflates the GameView in the layout and registers this activity as the SDK's click, play-time,
 * ad, account, exit and list-ready callback. It also wires a checkbox that toggles a floating
 * movable view and subscribes a local broadcast receiver for game-state changes. onDestroy removes
 * each of those registrations, clears the floating view and unregisters the receiver, so the two
 * methods must be changed as a pair. The callbacks themselves only write to the log.
 */
package com.zc.bugsmis.cmgame.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.view.CmGameTopView;
import com.zc.bugsmis.R;

public class Main2Activity extends Activity implements IAppCallback, IGamePlayTimeCallback,
        IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, IGameListReadyCallback {

    /**
     * Created in registerGameStateReceiver and needed again in onDestroy, because unregistering
     * requires the same instance that was registered.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        // On versions below Android 5.0 only a warning toast appears; there is no return, so the
        // setup below still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG)
                    .show();
        }
        // Fills the layout's GameView with the game list, passing this activity as the context.
        GameView gameTabsClassifyView = (GameView) findViewById(R.id.gameView);
        gameTabsClassifyView.inflate(this);

        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        // Only wires the toggle here; the floating view itself is built later, each time the
        // checkbox becomes checked.
        initMoveViewSwitch();
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
        registerGameStateReceiver();
    }

    /**
     * 游戏状态的广播
     */
    private void registerGameStateReceiver() {
        // Extras that are missing from the intent are read as null for strings and as 0 for the
        // numbers, and those values are what get logged.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String cpGameId = intent.getStringExtra("game_id");
                String cpGameName = intent.getStringExtra("game_name");
                String launchFrom = intent.getStringExtra("launch_from");
                int gameType = intent.getIntExtra("game_type", 0);
                String gameState = intent.getStringExtra("game_state");
                long gamePlayTime = intent.getLongExtra("play_time", 0);
                Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::gameId:" + cpGameId + " gameName:" + cpGameName
                        + " gameType:" + gameType + " gameState:" + gameState + " playTime："+gamePlayTime + " launchFrom："+launchFrom);
            }
        };
        // Registered with the app-local broadcast manager, so it receives only intents sent
        // through LocalBroadcastManager with the action cmgamesdk_game_state.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                new IntentFilter("cmgamesdk_game_state"));
    }

    private void unregisterGameStateReceiver(){
        // Must use the same manager and the same receiver instance that registerGameStateReceiver
        // used.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 游戏点击事件回调
     */
    @Override
    public void gameClickCallback(String gameName, String gameID) {
        Log.d("cmgamesdk_Main2Activity",gameID + "----" + gameName);
    }

    /**
     * 游戏时长回调
     *
     * @param gameId 游戏ID
     */
    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("cmgamesdk_Main2Activity","play game ："+gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    /**
     * 游戏广告事件回调
     */
    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String adChannel) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction + " adChannel: " + adChannel);
    }


    /**
     * 游戏登陆信息回调
     */
    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
    }

    /**
     * 游戏退出回调
     */
    @Override
    public void gameExitInfoCallback(String gameExitInfo) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + gameExitInfo);
    }

    /**
     * 数据拉取成功回调
     */
    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each remove call mirrors a set call in onCreate; setMoveView(null) also drops any
        // floating view the checkbox created.
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
        unregisterGameStateReceiver();
    }

    private void initMoveViewSwitch() {
        final CheckBox moveViewSwitch = (CheckBox) findViewById(R.id.move_view_switch);
        moveViewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking builds a new floating view every time; unchecking passes null so the
                // SDK no longer holds one.
                if (checked) {
                    initMoveView();
                } else {
                    CmGameSdk.setMoveView(null);
                }
            }
        });
    }

    private void initMoveView() {
        // Inflated with a null parent, so the root gets no layout params from the XML; the
        // FrameLayout params set below supply them.
        final View view = LayoutInflater.from(this).inflate(R.layout.test_move_layout, null);
        // Clicking the floating view shows a toast and reveals button_two inside the inflated
        // layout.
        final CmGameTopView cmGameTopView = new CmGameTopView(view, new CmGameTopView.CmViewClickCallback() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Main2Activity.this, "这里被点击了", Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.button_two).setVisibility(View.VISIBLE);
            }
        });

        // button_two hides itself when clicked, so the next click on the floating view can reveal
        // it again.
        view.findViewById(R.id.button_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.button_two).setVisibility(View.GONE);
            }
        });
        // 重新定义外层布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the view to the end edge, 100 px from that edge and 350 px from the top; these
        // are raw pixels because no density conversion is applied.
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = 100;
        layoutParams.topMargin = 350;
        cmGameTopView.setLayoutParams(layoutParams);
        cmGameTopView.setMoveEnable(true);
        cmGameTopView.setNeedShowAfterGameShow(true);
        // Drag, touch and visibility events are only logged, with the action code and the x,y
        // position.
        cmGameTopView.setScreenCallback(new CmGameTopView.ScreenEventCallback() {
            @Override
            public void onDrag(MotionEvent event) {
                Log.d("cmgamesdk_Main2Activity", "控件拖拽：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }

            @Override
            public void onScreenTouch(MotionEvent event) {
                Log.d("cmgamesdk_Main2Activity", "屏幕点击：" + event.getAction() + ":" + event.getX() + "," + event.getY());
            }

            @Override
            public void onViewVisible() {
                Log.d("cmgamesdk_Main2Activity", "onVisible");
            }
        });
        // Hands the configured view to the SDK; a later uncheck or onDestroy replaces it with
        // null.
        CmGameSdk.setMoveView(cmGameTopView);
    }

}
