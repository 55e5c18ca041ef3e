/*
 * Hosts the game screen and connects this activity to CmGameSdk. processLogic inflates the
 * binding's game view and passes the activity to each of the SDK callback setters. It also wires a
 * checkbox that adds or clears a draggable top view, and registers a local receiver for game state
 * broadcasts. Every callback here only logs what it receives. onDestroy undoes that setup by
 * removing each SDK callback, clearing the move view and unregistering the receiver that
 * processLogic stored in mBroadcastReceiver.
 */
package com.zc.bugsmis.cmgame.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.IAppCallback
import com.cmcm.cmgame.IGameAccountCallback
import com.cmcm.cmgame.IGameAdCallback
import com.cmcm.cmgame.IGameExitInfoCallback
import com.cmcm.cmgame.IGameListReadyCallback
import com.cmcm.cmgame.IGamePlayTimeCallback
import com.cmcm.cmgame.view.CmGameTopView
import com.zc.bugsmis.R
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.cmgame.vms.VMCmGameMain
import com.zc.bugsmis.databinding.ActivityCmgameBinding
import com.zc.bugsmis.ui.activities.WXLoginAtivity
import com.belvelia.zc.model_comm.base.BaseActivity

class CmGameMainActivity : BaseActivity<VMCmGameMain, ActivityCmgameBinding>(),
    IAppCallback,
    IGamePlayTimeCallback,
    IGameAdCallback,
    IGameAccountCallback,
    IGameExitInfoCallback,
    IGameListReadyCallback {

    override fun getLayoutId(): Int = R.layout.activity_cmgame

    override fun processLogic() {
        // Below Android 5.0 this only shows a long toast, and the rest of the setup still runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(
                this,
                "不支持低版本，仅支持android 5.0或以上版本!",
                Toast.LENGTH_LONG
            ).show()
        }
        // If mBinding is null, the safe call skips inflating the game view and the callbacks are
        // still registered.
        mBinding?.gameView?.inflate(this)
        CmGameSdk.setGameClickCallback(this)
        CmGameSdk.setGamePlayTimeCallback(this)
        // No move view is given to the SDK until the checkbox is checked.
        initMoveViewSwitch()
        CmGameSdk.setGameAdCallback(this)
        CmGameSdk.setGameAccountCallback(this)
        CmGameSdk.setGameExitInfoCallback(this)
        CmGameSdk.setGameListReadyCallback(this)

        registerGameStateReceiver()
    }

    /**
     * Opens WXLoginAtivity first, and only then logs out through CrossApp.
     */
    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMCmGameMain> {
        return VMCmGameMain::class.java
    }

    override fun gameClickCallback(gameName: String?, gameId: String?) {
        Log.d(TAG, "$gameName----$gameId")
    }

    override fun gamePlayTimeCallback(gameId: String, playTimeInSeconds: Int) {
        Log.d(TAG, "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds)
    }

    /**
     * The found view is cast to CheckBox, and the cast throws if move_view_switch is another view
     * type. Checking builds a new top view every time, and unchecking passes null to clear it.
     */
    private fun initMoveViewSwitch() {
        (findViewById<View>(R.id.move_view_switch) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                initMoveView()
            } else {
                CmGameSdk.setMoveView(null)
            }
        }
    }

    /**
     * Inflated with a null parent, so moveView has no layout params of its own. The params set
     * below go on the wrapping CmGameTopView instead.
     */
    private fun initMoveView() {
        val moveView: View = LayoutInflater.from(this).inflate(R.layout.test_move_layout, null)
        // The click lambda shows a toast and reveals button_two. Clicking button_two hides it
        // again, so the two actions toggle the button.
        val cmGameTopView = CmGameTopView(moveView) {
            Toast.makeText(this, "这里被点击了", Toast.LENGTH_SHORT).show()
            moveView.findViewById<View>(R.id.button_two).visibility = View.VISIBLE
        }
        moveView.findViewById<View>(R.id.button_two).setOnClickListener { _ ->
            moveView.findViewById<View>(R.id.button_two).visibility = View.GONE
        }
        // Places the top view at its content size against the end edge, 100 px in from the right
        // and 350 px down from the top.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.END
        layoutParams.rightMargin = 100
        layoutParams.topMargin = 350
        cmGameTopView.layoutParams = layoutParams
        //设置全局可拖动
        cmGameTopView.setMoveEnable(true)
        //设置从游戏退回后是否需要继续显示移动布局
        cmGameTopView.setNeedShowAfterGameShow(true)
        //添加布局的拖拽、屏幕点击和显示回调
        cmGameTopView.setScreenCallback(object : CmGameTopView.ScreenEventCallback {
            override fun onDrag(e: MotionEvent) {
                Log.d(TAG, "控件拖拽：" + e.action + ":" + e.x + "," + e.y)
            }

            override fun onScreenTouch(e: MotionEvent) {
                Log.d(TAG, "屏幕点击：" + e.action + ":" + e.x + "," + e.y)
            }

            override fun onViewVisible() {
                Log.d(TAG, "onVisible")
            }
        })
        // Replaces whatever move view the SDK held before with this newly built one.
        CmGameSdk.setMoveView(cmGameTopView)
    }

    override fun onGameAdAction(
        gameId: String?,
        adType: Int,
        adAction: Int,
        adChannel: String?
    ) {
        Log.d(TAG, "onGameAdAction gameId: $gameId adType: $adType adAction: $adAction adChannel: $adChannel")
    }

    override fun onGameAccount(loginInfo: String?) {
        Log.d(TAG, "onGameAccount loginInfo: $loginInfo")
    }

    override fun gameExitInfoCallback(gameExitInfo: String?) {
        Log.d(TAG, "gameExitInfoCallback: $gameExitInfo")
    }

    override fun onGameListReady() {
        Log.d(TAG, "onGameListReady")
    }

    /**
     * Keeps the receiver so that onDestroy unregisters the same instance that was registered. It
     * stays null until registerGameStateReceiver runs.
     */
    var mBroadcastReceiver: BroadcastReceiver? = null

    private fun registerGameStateReceiver() {
        mBroadcastReceiver = object : BroadcastReceiver() {
            // Missing extras do not throw. The string fields come back null, game_type falls back
            // to 0 and play_time falls back to 0L.
            override fun onReceive(context: Context, intent: Intent) {
                val gameId = intent.getStringExtra("game_id")
                val gameName = intent.getStringExtra("game_name")
                val launchFrom = intent.getStringExtra("launch_from")
                val gameType = intent.getIntExtra("game_type", 0)
                val gameState = intent.getStringExtra("game_state")
                val playTime = intent.getLongExtra("play_time", 0L)
                Log.i(
                    TAG, "GameStateBroadcast" +
                            "::gameId:" + gameId +
                            " gameName:" + gameName +
                            " gameType:" + gameType +
                            " gameState:" + gameState +
                            " playTime：" + playTime +
                            " launchFrom：" + launchFrom
                )
            }
        }
        // LocalBroadcastManager delivers only in-process broadcasts, and only those with the
        // action "cmgamesdk_game_state" reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mBroadcastReceiver!!, IntentFilter(
                "cmgamesdk_game_state")
        )
    }

    private fun unregisterGameStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
            mBroadcastReceiver!!
        )
    }

    /**
     * super.onDestroy runs first, and each SDK hook set in processLogic is removed after it.
     */
    override fun onDestroy() {
        super.onDestroy()
        //窗口销毁，取消回调监听
        CmGameSdk.removeGameClickCallback()

        CmGameSdk.setMoveView(null)
        //窗口销毁，取消游戏时长监听；
        CmGameSdk.removeGamePlayTimeCallback()
        //取消游戏广告监听
        CmGameSdk.removeGameAdCallback()
        CmGameSdk.removeGameAccountCallback()
        CmGameSdk.removeGameExitInfoCallback()
        CmGameSdk.removeGameListReadyCallback()
        unregisterGameStateReceiver()
    }

}
