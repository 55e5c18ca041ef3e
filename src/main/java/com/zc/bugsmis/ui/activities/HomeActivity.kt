/*
 * Runs the app's main screen: a four-page ViewPager2 kept in step with a bottom navigation bar, a
 * mini audio player bar driven by player and ad status callbacks, and app-wide events received
 * over LiveDataBus. Setup runs once through processLogic. initHomePager goes first because it
 * creates mPlayerManager and mKsContentPage and attaches the pager adapter, which later handlers
 * use. View-model and audio SDK results come back through callbacks that update shared fields such
 * as groupData, addSCount and lastStartStamp. An update check can start an APK download; a Handler
 * relays its progress to dialogs, and the finished file goes to the system installer.
 */
package com.zc.bugsmis.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.coldboot.ColdBootTag
import com.ximalaya.ting.android.opensdk.model.coldboot.GenreList
import com.ximalaya.ting.android.opensdk.model.coldboot.SubGenreList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.NetworkType
import com.zc.bugsmis.R
import com.zc.bugsmis.adapter.HomePagerAdapter
import com.zc.bugsmis.application.CrossApp
import com.zc.bugsmis.config.ks.KsConstant
import com.zc.bugsmis.databinding.ActivityHomeBinding
import com.zc.bugsmis.model.AppVersionInfoBean
import com.zc.bugsmis.utils.ToolUtil
import com.zc.bugsmis.vm.VMHome
import com.belvelia.zc.model_comm.base.BaseActivity
import com.belvelia.zc.model_comm.callbacks.BaseCallBack
import com.belvelia.zc.model_comm.model.BaseModel
import com.belvelia.zc.model_comm.model.CommunityEntity
import com.belvelia.zc.model_comm.util.AppConfig
import com.belvelia.zc.model_comm.util.CommUtil
import com.belvelia.zc.model_comm.util.LiveDataBus

import java.io.File
import kotlin.math.roundToInt

class HomeActivity : BaseActivity<VMHome, ActivityHomeBinding>() {
    private val noCrashNotifation = 10000

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * Order matters: initHomePager must run first, because the play button, the player callbacks
     * and the LiveDataBus observers all use the player manager, content page or pager that it
     * creates. The other calls only start requests or register observers and return at once.
     */
    override fun processLogic() {
        initHomePager()
        getProvinces()
        getColdBootGenres()
        setupPlayer()
        initEvent()
        getAppVersion()
        getGroup()

    }
    /**
     * Prefetches the community group list into groupData so the showGroup event can usually open
     * the list without waiting. A null result leaves any cached entries untouched.
     */
    fun getGroup(){
        mViewModel?.getGroup(){
            if (it!=null){
                groupData.clear()
                groupData.addAll(it.data)
            }
        }
    }
    /**
     * Sends the fixed local version string to the view model. The update dialog opens only when
     * the returned versionCode is strictly greater than 1.01 when compared as a number. For
     * example, 1.02 shows the dialog, while 1.01 or 1.0 does not.
     */
    private fun getAppVersion() {
        mViewModel?.checkVersion("1.01") {
            if (it!=null && it!!.data!!.versionCode!! > "1.01".toDouble()) {
                showUpdateDialog(it.data)
            }
        }
    }

    /**
     * The confirm button starts downloadApk with the returned androidUrl and then closes the
     * dialog. setOutCancel(false) stops a tap outside from dismissing it, so the user must press
     * one of the two buttons.
     */
    fun showUpdateDialog(data: AppVersionInfoBean.DataBean) {
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_one_text_layout)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<View>(R.id.commit).setOnClickListener {
                        downloadApk(data.androidUrl)
                        dialog.dismiss()
                    }
                    holder.getView<View>(R.id.cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    holder.getView<TextView>(R.id.title).text = "更新内容"
                    holder.getView<TextView>(R.id.edit_content).text = data.content
                }
            })
            .setMargin(10)
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

    /**
     * Cached group list shared by getGroup and the showGroup observer. Every successful fetch
     * clears it and refills it, so entries from two fetches are never mixed.
     */
    var groupData = mutableListOf<CommunityEntity.DataBean>()
    /**
     * Registers observers for three bus keys with this activity as owner. Only
     * showBottomNavigation uses the posted Int, as a page index; the other two ignore the value
     * and only react to the event.
     */
    private fun initEvent() {
        LiveDataBus.get().with("showBottomNavigation", Int::class.java).observe(this) {
            // Changing the pager here fires onPageSelected, which moves the navigation selection
            // to match the new page.
            mBinding?.vp2?.setCurrentItem(it)
        }
        LiveDataBus.get().with("getNewUserWelfare", Int::class.java).observe(this) {
            // Per the inline comments, choice 0 stops at an informational toast. Choice 1
            // continues into the claim flow, and any other value does nothing.
            showChoosePic("微信", "支付宝",object : BaseCallBack<Int> {
                override fun callBack(data: Int?) {
                    if (data == 0) {
                        CommUtil.ToastU.showToast("当前仅支持绑定支付宝提现")
                        //"微信"
                    } else if (data == 1) {//支付宝
                        // When AppConfig.bindZFB reads 0, only the prompt dialog is shown, and
                        // confirming it switches the pager to index 3. The return then exits
                        // callBack, so the claim dialog below is never built.
                        if (AppConfig.bindZFB.get() == 0) {
                            createComOneTextDialog(
                                "温馨提示",
                                SpannableString("您未绑定支付宝，是否前去绑定~"),
                                2
                            ){ isCommit, content ->
                                if (isCommit){
                                    mBinding?.vp2?.setCurrentItem(3)
                                }
                            }
                            return
                        }
                        createComOneTextDialog(
                            "新人福利",
                            SpannableString("您已获得新人红包奖励，确定领取？"),
                            2
                        ){ isCommit, content ->
                            if (isCommit){
                                showLoading("领取中..")
                                // data is still the chosen option index here, which is 1 on this
                                // path, and it is passed to the view model. A non-null result
                                // counts as success: a toast is shown and updateUserInfo is posted
                                // on the bus. A null result only hides the loading indicator.
                                mViewModel?.getNewWelfareInfo(data,
                                    object : BaseCallBack<BaseModel> {
                                        override fun callBack(data: BaseModel?) {
                                            hideLoading()
                                            if (data != null) {
                                                CommUtil.ToastU.showToast("领取成功")
                                                LiveDataBus.get().with("updateUserInfo").postValue(1)

                                            }
                                        }
                                    })

                            }
                        }

                    }
                }
            })

        }
        // Uses the cached groupData when it has at least one entry. Otherwise it fetches with a
        // loading indicator and opens the list only after a non-null result. return@observe keeps
        // the cached-path call below from also running with the still-empty list.
        LiveDataBus.get().with("showGroup", Int::class.java).observe(this) {
            if (groupData.size<1){
                showLoading("群组获取中...")
                mViewModel?.getGroup(){
                    hideLoading()
                    if (it!=null){
                        groupData.clear()
                        groupData.addAll(it.data)
                        showListPw("社群列表",groupData){

                        }
                    }
                }
                return@observe
            }
                showListPw("社群列表",groupData){

                }
        }
    }

    /**
     * The play button toggles playback but never changes its own icon. The status listener swaps
     * the icon when the player reports start, pause or stop. The !! dereferences rely on
     * initHomePager having set mPlayerManager before any click.
     */
    private fun setupPlayer() {
        mBinding?.include?.apply {
            playStatus.setOnClickListener {
                Log.i(
                    TAG,
                    "setupPlayer: onClick   ${mPlayerManager!!.isPlaying()}"
                )
                if (mPlayerManager!!.isPlaying()) {
                    mPlayerManager!!.pause()
                } else {
                    mPlayerManager!!.play()
                }
            }
        }
    }

    /**
     * Drives the progress view's image animation. The listeners start it on play or ad start and
     * stop it on pause, stop, completion and error.
     */
    fun stopProgressAnim() {
        mBinding?.include?.progressBar?.imageStopAnimation()
    }

    fun startProgressAnim() {
        mBinding?.include?.progressBar?.imageStartAnimation()

    }

    /**
     * Last percent pushed to the progress bar. It starts at 0, so a first report of 0 is skipped
     * as unchanged.
     */
    var lastProgress = 0
    /**
     * Returns early when the binding is gone or the percent has not changed. The view is then
     * touched only when the whole-number percent actually moves, not on every progress callback.
     */
    fun setProgressBar(progress: Int) {
        if (mBinding?.include == null) return
        if (lastProgress == progress) return
        lastProgress = progress
        mBinding?.include?.apply {
            progressBar.setProgress(lastProgress)
        }
    }

    /**
     * Keeps the mini player bar in step with the player. Sound switches set the title and cover,
     * and start, pause, stop, completion and error swap the play icon and animation. Buffering
     * toggles whether the progress bar is enabled, and progress ticks drive the time text, the bar
     * and the listen-time counter.
     */
    private val mPlayerStatusListener: IXmPlayerStatusListener = object : IXmPlayerStatusListener {
        override fun onSoundSwitch(laModel: PlayableModel?, curModel: PlayableModel?) {
            Log.i("BasePlayer", "onSoundSwitch: laModel $laModel curModel $curModel")
            // Title and cover come from the player's current sound, not the curModel argument,
            // chosen by concrete type. A Track gives its own title and large cover, a Schedule its
            // related program's name and background picture, and a Radio its name and large cover.
            // Any other type leaves both null.
            var curPlayModel = mPlayerManager!!.currSound
            var title: String? = null
            var coverUrl: String? = null
            if (curPlayModel != null) {
                if (curPlayModel is Track) {
                    title = curPlayModel.trackTitle
                    coverUrl = curPlayModel.coverUrlLarge
                } else if (curPlayModel is Schedule) {
                    title = curPlayModel.relatedProgram.programName
                    coverUrl = curPlayModel.relatedProgram.backPicUrl
                } else if (curPlayModel is Radio) {
                    title = curPlayModel.radioName
                    coverUrl = curPlayModel.coverUrlLarge
                }
                //切换播放节目的时候
                mBinding?.include?.apply {
                    // Each switch makes the bar visible again, even after the close button hid it.
                    // Closing only hides the bar and does not pause or stop playback.
                    llPlayer.visibility = View.VISIBLE
                    this.title?.text = title
                    Glide.with(this@HomeActivity).load(coverUrl)
                        .into(progressBar.imageView)
                    close.setOnClickListener {
                        llPlayer.visibility = View.GONE

                    }

                }
            }
            updateButtonStatus()
        }

        override fun onSoundPlayComplete() {
            Log.i("BasePlayer", "onSoundPlayComplete: " )
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_play_dft)
            stopProgressAnim()

        }

        override fun onSoundPrepared() {
            Log.i("BasePlayer", "onSoundPrepared: " )
            mBinding?.include?.progressBar?.isEnabled = true
        }

        override fun onPlayStop() {
            Log.i("BasePlayer", "onPlayStop: " )
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_play_dft)
            stopProgressAnim()
        }

        override fun onPlayStart() {
            Log.i("BasePlayer", "onPlayStart: " )
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_playing)
            startProgressAnim()
            // Stamps the start for the one-second counting in onPlayProgress. Time spent paused or
            // stopped before this start is therefore not counted.
            lastStartStamp = System.currentTimeMillis()

        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            Log.i(
                "BasePlayer",
                "onPlayProgress: currPos $currPos duration  $duration"
            )

            // Re-reads the title on every tick with the same type checks as onSoundSwitch. For any
            // other sound type the bar title becomes empty.
            var title = ""
            var info = mPlayerManager!!.currSound
            if (info != null) {
                if (info is Track) {
                    title = info.trackTitle
                } else if (info is Schedule) {
                    title = info.relatedProgram.programName
                } else if (info is Radio) {
                    title = info.radioName
                }
            }
// Counts seconds of playback. Each tick at least 1000 ms after lastStartStamp adds one to
// addSCount and moves the stamp, and the 60th count resets it and calls addListenTime. Ticks every
// 500 ms count once per second, but a single 3000 ms gap still adds only one. addSCount is not
// reset on pause, so partial minutes carry over to the next play.
var tempStamp= System.currentTimeMillis()
            if (tempStamp-lastStartStamp >=1000){
                Log.i(TAG, "onPlayProgress: request add count addSCount ${addSCount}" )
               lastStartStamp= tempStamp
                addSCount++
               if (addSCount>=60){
                   addSCount=0
                   mViewModel?.addListenTime { }
               }
            }
            mBinding?.include?.title?.text=title
            mBinding?.include?.time?.text=ToolUtil.formatTime(currPos)+"/"+ToolUtil.formatTime(duration)
            // A zero duration is skipped to avoid dividing by zero. Otherwise the percent is
            // truncated: currPos 30000 and duration 120000 give 3000000 / 120000 = 25.
            if (duration != 0) {
                setProgressBar(((currPos * 100).toFloat() / duration.toFloat()).toInt())
            }
            if (info is Track) {
                println("onPlayProgress  " + currPos + "   " + duration + "   " + (info as Track).duration)
            }
        }

        override fun onPlayPause() {
            Log.i("BasePlayer", "onPlayPause: " )
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_play_dft)
            stopProgressAnim()
        }

        // Every error resets the play icon and stops the animation. A toast is added only when the
        // device also reports no network connection.
        override fun onError(exception: XmPlayerException): Boolean {
            Log.i(
                "BasePlayer",
                "onError: " + exception.message)
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_play_dft)
            // 网络断了情况处理
            if (!NetworkType.isConnectTONetWork(this@HomeActivity)) {
                Toast.makeText(this@HomeActivity, "没有网络导致停止播放", Toast.LENGTH_SHORT).show()
            }
            stopProgressAnim()
            return false
        }

        override fun onBufferingStop() {
            Log.i("BasePlayer", "onBufferingStop: " )
            mBinding?.include?.progressBar?.isEnabled = true

        }

        // Buffering disables the progress bar; onBufferingStop and onSoundPrepared enable it
        // again.
        override fun onBufferingStart() {
            Log.i("BasePlayer", "onBufferingStart: " )
            mBinding?.include?.progressBar?.isEnabled = false

        }

        override fun onBufferProgress(percent: Int) {
            Log.i("BasePlayer", "onBufferProgress: " +percent)
        }
    }

    /**
     * Tracks ad playback on the same bar. Fetching ad info disables the play button and progress
     * bar, and starting an ad re-enables the button and shows the playing state. Finishing an ad
     * re-enables the button and, for a Track, restores its cover.
     */
    private val mAdsListener: IXmAdsStatusListener = object : IXmAdsStatusListener {
        override fun onStartPlayAds(ad: Advertis, position: Int) {
            Log.i(TAG, "onStartPlayAds, Ad:" + ad.name + ", pos:" + position)
            mBinding?.include?.playStatus?.isEnabled = true
            mBinding?.include?.playStatus?.setImageResource(R.drawable.img_playing)
            startProgressAnim()
        }

        override fun onStartGetAdsInfo() {
            Log.i(TAG, "onStartGetAdsInfo")
            mBinding?.include?.progressBar?.isEnabled = false
            mBinding?.include?.playStatus?.isEnabled = false
        }

        override fun onGetAdsInfo(ads: AdvertisList?) {
            Log.i(TAG, "onGetAdsInfo: ads " + ads?.advertisList?.size)
        }

        override fun onError(what: Int, extra: Int) {
            Log.i(TAG, "onError what:$what, extra:$extra")
        }

        override fun onCompletePlayAds() {
            Log.i(TAG, "onCompletePlayAds")
            mBinding?.include?.playStatus?.isEnabled = true
            // The cover is restored and the progress bar re-enabled only when the current sound is
            // a Track. For other types the bar stays disabled until onSoundPrepared or
            // onBufferingStop enables it.
            val model = mPlayerManager!!.currSound
            if (model != null && model is Track) {
                mBinding?.include?.progressBar?.apply {
                    Glide.with(this@HomeActivity).load(model.coverUrlLarge).into(imageView)
                    isEnabled = true
                }
            }
        }

        override fun onAdsStopBuffering() {
            Log.i(TAG, "onAdsStopBuffering")
        }

        override fun onAdsStartBuffering() {
            Log.i(TAG, "onAdsStartBuffering")
        }
    }
    /**
     * Shared between onPlayStart and onPlayProgress to count played seconds toward the
     * per-60-count listen-time report.
     */
    var addSCount=0
    var lastStartStamp:Long= 0L
    private fun updateButtonStatus() {
    }

    /**
     * Sends three cold-boot requests whose results are only logged. The same map object goes to
     * all three calls, and the two genre keys are put into it only after the first two calls have
     * been made.
     */
    private fun getColdBootGenres() {
        val map: MutableMap<String, String> = HashMap()
        CommonRequest.getColdbootGenres(map, object : IDataCallBack<GenreList?> {
            override fun onSuccess(genres: GenreList?) {
                Log.i(TAG, "onSuccess: GenreList " + genres?.genreList?.size)
                if (genres != null) {
                    for (i in 0 until genres!!.genreList.size) {
                        val genre: String = genres!!.genreList.get(i)
                        Log.i(TAG, "onSuccess: genre $genre")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: GenreList $message")

            }
        })

        CommonRequest.getColdbootSubGenres(map, object : IDataCallBack<SubGenreList?> {
            override fun onSuccess(subGenres: SubGenreList?) {
                Log.i(TAG, "onSuccess: SubGenreList " + subGenres?.subgenreList?.size)
                if (subGenres != null) {
                    for (i in 0 until subGenres!!.subgenreList.size) {
                        val genre: String = subGenres!!.subgenreList.get(i)
                        Log.i(TAG, "onSuccess: subgenre $genre")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: SubGenreList $message")

            }
        })
        map["coldboot_genre"] = "帅哥"
        map["coldboot_sub_genre"] = "学生党"
        CommonRequest.getColdBootTag(map, object : IDataCallBack<ColdBootTag?> {
            override fun onSuccess(coldBoots: ColdBootTag?) {
                Log.i(TAG, "onSuccess: coldBootTagList " + coldBoots?.coldBootTagList?.size)
                if (coldBoots != null) {
                    for (i in 0 until coldBoots.coldBootTagList.size) {
                        val genre: String = coldBoots.coldBootTagList.get(i)
                        Log.i(TAG, "onSuccess: coldBootTag $genre")
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: SubGenreList $message")

            }
        })
    }

    /**
     * 内容页
     */
    protected var mKsContentPage: KsContentPage? = null

    /**
     * Must run before the pager adapter is built, because initHomePager passes mKsContentPage to
     * HomePagerAdapter with !!. showPager and onBackPressed also call into this page.
     */
    fun initContentPage() {
        val adScene: KsScene = KsScene.Builder(KsConstant.KS_CONTENT_PAGE).build()
        mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(adScene)
    }


    var mPlayerManager: XmPlayerManager? = null
    /**
     * Sets up the player manager and its notification and registers the status and ad listeners,
     * which onDestroy removes again. It then wires the pager and bottom navigation so that each
     * keeps the other in sync.
     */
    private fun initHomePager() {
        initContentPage()
        mPlayerManager = XmPlayerManager.getInstance(this)
        Log.i(TAG, "initHomePager: mPlayerManager $mPlayerManager")
        mPlayerManager?.apply {
            var mNotification = XmNotificationCreater.getInstanse(this@HomeActivity).initNotification(
                applicationContext, HomeActivity::class.java)
            init(
                System.currentTimeMillis().toInt(), mNotification)
            //添加播放器的状态监听
            mPlayerManager!!.addPlayerStatusListener(mPlayerStatusListener)
            //添加广告的状态回调
            mPlayerManager!!.addAdsStatusListener(mAdsListener)
            // The connect listener removes itself on the first connection, so the list-loop play
            // mode is applied once for this registration.
            mPlayerManager!!.addOnConnectedListerner(object : XmPlayerManager.IConnectListener {
                override fun onConnected() {
                    mPlayerManager!!.removeOnConnectedListerner(this)
                    //设置播放器播放模式
                    mPlayerManager!!.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP)
                }
            })
        }
        mBinding?.apply {
            vp2.adapter = HomePagerAdapter(this@HomeActivity, mKsContentPage!!)
            // With four pages, a limit of 3 keeps every page alive whichever one is current, so
            // switching does not recreate them.
            vp2.offscreenPageLimit = 3
            // Swiping is disabled, so pages change only through the navigation bar, showPager or
            // the bus events.
            vp2.isUserInputEnabled = false

            // 配置 ViewPager2 与 BottomNavigationView 联动
            vp2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Setting selectedItemId runs the item listener below, which swaps the icons and
                // calls showPager with the same index. This is how a page change made in code also
                // updates the bar.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Log.i(TAG, "onPageSelected: $position")
                    // 更新 BottomNavigationView 的选中菜单项
                    when (position) {
                        0 -> navigation.selectedItemId = R.id.menu_1
                        1 -> navigation.selectedItemId = R.id.menu_2
                        2 -> {
                            navigation.selectedItemId = R.id.menu_3
                        }

                        3 -> navigation.selectedItemId = R.id.menu_4
                    }
                }
            })
            // Clearing the tint lets the per-item drawables set below show their own colors
            // instead of a selected/unselected tint.
            navigation.itemIconTintList = null

            // 设置 BottomNavigationView 的选中监听器，更新 ViewPager2
            navigation.setOnNavigationItemSelectedListener { item ->
                resetToDefaultIcon() // 重置所有图标为默认状态
                // Each branch first restores all default icons and then sets the selected one, so
                // exactly one item shows its selected drawable. Returning true marks the item as
                // selected, even for an unknown id.
                when (item.itemId) {
                    R.id.menu_1 -> {
                        showPager(0) // 更新 ViewPager2
                        item.setIcon(R.drawable.ic_home_select) // 设置选中图标
                        true
                    }

                    R.id.menu_2 -> {
                        showPager(1)
                        item.setIcon(R.drawable.ic_home_his_select)
                        true
                    }

                    R.id.menu_3 -> {
                        showPager(2)
                        item.setIcon(R.drawable.ic_home_vip_select)
                        true
                    }

                    R.id.menu_4 -> {
                        showPager(3)
                        item.setIcon(R.drawable.ic_home_mine_select)
                        true
                    }

                    else -> true
                }
            }
        }
    }

    /**
     * Resizes each item's icon view to 30 dp converted to pixels, for example 90 px at a density
     * of 3.0. It requires the navigation view's first child to be a BottomNavigationMenuView;
     * otherwise the cast throws.
     */
    private fun adjustNavigationIconSize(navigation: BottomNavigationView) {
        val menuView = navigation.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i).findViewById<View>(R.id.icon)
            val layoutParams = iconView.layoutParams
            val displayMetrics = resources.displayMetrics
            layoutParams.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, displayMetrics)
                    .roundToInt()
            layoutParams.width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, displayMetrics)
                    .roundToInt()
            iconView.layoutParams = layoutParams
        }
    }

    /**
     * Called before every selection so that only the newly chosen item ends up with a selected
     * drawable.
     */
    fun resetToDefaultIcon() {
        mBinding?.apply {
            navigation.menu.findItem(R.id.menu_1).setIcon(R.drawable.ic_home_)
            navigation.menu.findItem(R.id.menu_2).setIcon(R.drawable.ic_home_his_)
            navigation.menu.findItem(R.id.menu_3).setIcon(R.drawable.ic_home_vip)
            navigation.menu.findItem(R.id.menu_4).setIcon(R.drawable.ic_home_mine)
        }
    }

    /**
     * Selecting index 1 also asks the content page to refresh; other indices only change the
     * pager.
     */
    fun showPager(position: Int) {
        mBinding!!.apply {
            vp2.setCurrentItem(position)
        }
        if (position == 1) {
            tryToRefresh()
        }
    }

    override fun reLogin() {
        startActivity(WXLoginAtivity::class.java)
        CrossApp.get().logOut()
    }

    override fun findViewModelClass(): Class<VMHome> {
        return VMHome::class.java
    }

    /**
     * desc   : 获取省列表
     */
    fun getProvinces() {
        // Requests the province list with an empty parameter map. Both results and errors are only
        // logged.
        val map: MutableMap<String, String> = HashMap()
        CommonRequest.getProvinces(map, object : IDataCallBack<ProvinceList?> {
            override fun onSuccess(provinces: ProvinceList?) {
                Log.i(TAG, "onSuccess: " + provinces?.provinceList?.size)
                if (provinces != null) {
                    for (i in 0 until provinces!!.provinceList.size) {
                        val province: Province = provinces!!.provinceList.get(i)
                        Log.i(
                            TAG,
                            "onSuccess: province " + province.provinceName + " " + province.provinceCode
                        )
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                Log.i(TAG, "onError: $message")
            }
        })
    }


    fun tryToRefresh() {
        mKsContentPage?.tryToRefresh()
    }

    /**
     * The content page gets the first chance to handle back. The activity's default handling runs
     * whenever the page returns false or the page is null.
     */
    override fun onBackPressed() {
        if (mKsContentPage?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Removes both listeners added in initHomePager, so the player manager stops calling into this
     * destroyed activity's views.
     */
    override fun onDestroy() {
        mPlayerManager?.removePlayerStatusListener(mPlayerStatusListener)
        mPlayerManager?.removeAdsStatusListener(mAdsListener)
        super.onDestroy()
    }

    /**
     * Moves download events onto the looper of the thread that built this activity, where dialogs
     * can be shown. The what codes are the constants below, and for PROGRESS, obj carries the
     * whole-number percent. Unknown codes are ignored.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == START) {
                showProgress("开始下载")
            } else if (msg.what == PROGRESS) {
                var pro = msg.obj.toString()
                Log.i("TAG", "handleMessage: pro $pro")
                try {
                    showProgress("正在下载中 \n 已下载 ${pro}%")

                } catch (e: Exception) {

                }
            } else if (msg.what == SUCCESS) {
                hideProgress()
            } else if (msg.what == ERROR) {
                CommUtil.ToastU.showToast( "下载失败！请检查手机网络以及内存状态")
                hideProgress()
            } else if (msg.what == HIDE_LOADING) {
                hideLoading()
            }
        }
    }
    /**
     * Message codes for the handler; they only need to differ from each other.
     */
    private val START = 1
    private val PROGRESS = 2
    private val SUCCESS = 3
    private val ERROR = 4
    private val HIDE_LOADING = 5
    /**
     * 下载APK
     */
    fun downloadApk(url: String) {
        // The request is tagged with this activity, so it can be looked up or cancelled by that
        // tag. The callbacks post to the handler instead of touching views directly.
        OkGo.get<File>(url).tag(this)
            .execute(object : FileCallback() {

                override fun onStart(request: Request<File, out Request<*, *>>?) {
                    super.onStart(request)
                    handler.sendEmptyMessage(START)
                }

                override fun onError(response: Response<File>) {
                    super.onError(response)
                    handler.sendEmptyMessage(ERROR)
                }

                // On success the progress dialog is hidden first, and then the downloaded file
                // goes straight to installAPK.
                override fun onSuccess(response: Response<File>) {
                    val filePath = response.body().absolutePath
                    Log.i("TAG", "download onSuccess: filePath $filePath")
                    handler.sendEmptyMessage(SUCCESS)
                    installAPK(response.body())
                }

                // fraction runs from 0 to 1 and is truncated to a percent: 0.456 becomes 45, which
                // the handler shows as the downloaded percentage.
                override fun downloadProgress(progress: Progress) {
                    super.downloadProgress(progress)
                    Log.i("TAG", "download Progress: " + progress.fraction)
                    handler.sendMessage(
                        handler.obtainMessage(
                            PROGRESS,
                            (progress.fraction * 100).toInt()
                        )
                    )
                }

            })
    }

    private fun installAPK(savedFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            data = FileProvider.getUriForFile(
                this,
                "com.zc.bugsmis.fileprovider",
                savedFile
            )//在AndroidManifest中的android:authorities值
            Log.e("AutoUpdate", "7.0data=$data")
        } else {
            data = Uri.fromFile(savedFile)
            Log.e("AutoUpdate", "111data=$data")
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent) //安装程序
    }
}
