/*
 * Runs a prize-wheel screen. It loads the wheel segments, the current and max counts and the rules
 * text, and shows a line of results that reloads every 60 seconds through handler message 1.
 * rotation starts a draw directly when current is zero. When current is above zero, it first opens
 * KSRewardVideoActivity, and the draw starts when a value arrives on the adComplete bus. startLuck
 * asks the view model for a result and spins the wheel to the segment whose id matches it;
 * endAnimation then shows the prize and reloads the counts. isStarting blocks further draws from
 * the request until the spin ends.
 */
package com.zc.bugsmis.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.zc.bugsmis.R;
import com.zc.bugsmis.databinding.ActivityLuckypanBinding;
import com.zc.bugsmis.model.AllLuckyResult;
import com.zc.bugsmis.ui.adsact.KSRewardVideoActivity;
import com.zc.bugsmis.vm.VMLuckyPan;
import com.belvelia.zc.model_comm.base.BaseActivity;
import com.belvelia.zc.model_comm.callbacks.BaseCallBack;
import com.belvelia.zc.model_comm.callbacks.BaseComDialogCallBack;
import com.belvelia.zc.model_comm.model.LuckyInfoBean;
import com.belvelia.zc.model_comm.model.LuckyResultBean;
import com.belvelia.zc.model_comm.util.CommUtil;
import com.belvelia.zc.model_comm.util.LiveDataBus;
import com.belvelia.zc.model_comm.util.StringUtils;
import com.belvelia.zc.model_comm.weigt.LuckPanLayout;
import com.belvelia.zc.model_comm.weigt.RotatePan;

import java.util.ArrayList;
import java.util.List;

public class LuckyPanActivity extends BaseActivity<VMLuckyPan, ActivityLuckypanBinding> implements LuckPanLayout.AnimationEndListener {

    private RotatePan rotatePan;
    private String[] strs;
    private ImageView goBtn;
    private LuckPanLayout                                    luckPanLayout;

    /**
     * These defaults apply until the first getLuck response replaces them.
     */
    private int max = 1;
    private int current = 0;
    private boolean checkWatch = false;
    /**
     * The list order defines segment positions: the index passed to rotate, and the position given
     * back to endAnimation, both index this list.
     */
    List<LuckyInfoBean.DataBean.TurntableListBean> datas = new ArrayList<>();


    /**
     * Message 1 is the only one handled; it refreshes the results line, and onDestroy clears any
     * pending one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getLuckyAll();
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_luckypan;
    }

    @Override
    public void processLogic() {
        setTopTitle("幸运抽奖");
        strs = getResources().getStringArray(R.array.names);

        luckPanLayout = findViewById(R.id.luckpan_layout);
        luckPanLayout.setAnimationEndListener(this);
        goBtn = findViewById(R.id.go);
        getLuckyInfo();


        setTopBarWhiteBg();
        getMBinding().rootBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getMBinding().record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserLuckyRecordActivity.class);
            }
        });

        // Each value posted on adComplete starts a draw directly, skipping the dialog in rotation;
        // this is how a draw continues after the ad screen.
        LiveDataBus.get().with("adComplete", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer s) {
                        startLuck();
                    }
                });

    }

    /**
     * On a non-null response it replaces the counts, the segment list, the wheel data and the
     * rules, then restyles the button. getLuckyAll is called straight away without waiting for
     * this response, so every reload also restarts the 60-second cycle.
     */
    private void getLuckyInfo() {
        getMViewModel().getLuck(new BaseCallBack<LuckyInfoBean>() {
            @Override
            public void callBack(LuckyInfoBean data) {
                if (data != null) {
                    current = data.getData().getCurrentCount();
                    max = data.getData().getMaxCount();
                    getMBinding().tvCount.setText(current + "/" + max);
                    LuckyPanActivity.this.datas.clear();
                    LuckyPanActivity.this.datas.addAll(data.getData().getTurntableList());
                    getMBinding().rotatePan.setData(LuckyPanActivity.this.datas);
                    // Semicolons in the rule become line breaks, so "a;b" is shown on two lines; a
                    // null rule is passed as null.
                    getMBinding().rule.setText(StringUtils.notNullToResp(data.getData().rule == null ? null : data.getData().rule.replaceAll(";", "\n"), ""));
                    initBtn();
                }
            }
        });
        getLuckyAll();
    }

    /**
     * Each content entry is followed by six spaces, so entries "A" and "B" display as "A      B
     * ".
     */
    private void getLuckyAll() {
        getMViewModel().getWelfareAll(new BaseCallBack<AllLuckyResult>() {
            @Override
            public void callBack(AllLuckyResult data) {
                if (data != null) {
                    String showText = "";
                    for (AllLuckyResult.DataBean dataBean : data.getData()) {
                        showText += dataBean.getContent() + "      ";
                    }
                    getMBinding().hitUserTv.setText(showText);
                }
                // keep a single pending refresh
                handler.removeMessages(1);
                // The next refresh is scheduled even when data is null, so polling keeps running
                // after a failed request.
                handler.sendEmptyMessageDelayed(1, 60000);
            }
        });

    }

    private boolean isStarting = false;

    /**
     * The View parameter lets this serve as a click handler; the View itself is not read.
     */
    public void rotation(View v) {
        if (isStarting) {
            CommUtil.ToastU.showToast("正在抽奖！请稍后~");
            return;
        }
        // When current is above zero, the user is asked to watch an ad; confirming opens the video
        // screen with index 2 and returns, and the draw starts later from the adComplete observer.
        // When current is zero or below, the draw starts at once.
        if (current > 0) {
            createComOneTextDialog("温馨提示",
                    new SpannableString("本次抽奖需要完成广告观看哟~")
                    , 2, new BaseComDialogCallBack() {
                        @Override
                        public void callBack(Boolean isCommit,String content) {
                            if (isCommit) {
                                Intent intent = new Intent(LuckyPanActivity.this, KSRewardVideoActivity.class);
                                intent.putExtra("index", 2);
                                startActivity(intent);
                            }
                        }
                    });
            return;
        }
        startLuck();
    }

    private void startLuck() {
        // Cleared when the server responds without a spin, or when the spin animation ends.
        isStarting = true;
        showLoading("请稍后");
        // The callback first clears isStarting, then sets it again only when a wheel segment
        // matches the result; a null response, a missing turntable entry or an unknown id leaves
        // it false and reloads the wheel info.
        getMViewModel().startLuck(new BaseCallBack<LuckyResultBean>() {
            @Override
            public void callBack(LuckyResultBean data) {
                // The button image and the 0.8 alpha are applied on every response; initBtn
                // restores alpha 1 after the next successful info load.
                goBtn.setBackgroundResource(R.mipmap.ic_lucky_btn_ing);
                goBtn.setAlpha(0.8f);
                hideLoading();
                isStarting = false;
                if (data != null) {
                    boolean isGet = false;
                    if (data.getData().getTurntableList() != null) {
                        int turnId = data.getData().getTurntableList().getId();
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).getId() == turnId) {
                                getMBinding().luckpanLayout.rotate(i, 300);
                                isStarting = true;
                                isGet = true;
                                break;
                            }
                        }
                    }

                    if (!isGet) {
                        CommUtil.ToastU.showToast("服务器返回错误");
                        getLuckyInfo();
                    }

                } else {
                    getLuckyInfo();
                }
            }
        });
    }

    @Override
    public void reLogin() {

    }

    @Override
    public Class<VMLuckyPan> findViewModelClass() {
        return VMLuckyPan.class;
    }


    @Override
    public void endAnimation(int position) {
        isStarting = false;
        // position comes from the wheel and is used as an index into datas, which must still hold
        // the list that was spun.
        CommUtil.ToastU.showToast("恭喜您获得奖励： " + datas.get(position).getMoney());
        getLuckyInfo();
    }

    private void initBtn() {
        goBtn.setAlpha(1f);
        // With current 2 and max 5 the button shows the watch image; with 0 it shows the start
        // image; with 5 of 5, or a negative count, it shows the max-count image.
        if (current > 0  && current < max) {
            goBtn.setBackgroundResource(R.mipmap.ic_lucky_btn_watch);
        } else if (current == 0) {
            goBtn.setBackgroundResource(R.mipmap.ic_lucky_btn_start);
        } else {
            goBtn.setBackgroundResource(R.mipmap.ic_lucky_btn_max_count);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts "1" on the updateWelfareDate channel each time the screen is destroyed.
        LiveDataBus.get().with("updateWelfareDate").postValue("1");
        // Passing null removes every pending message, which stops the 60-second refresh cycle.
        handler.removeCallbacksAndMessages(null);
    }
}
