/*
 * Shows the user's profile page: a header with avatar, nickname and VIP expiry, and a tab strip
 * over a pager of child fragments. The set of child fragments depends on the login type read from
 * AuthManager. initUi binds the views, builds the tabs through setupTabs and registers for login
 * events; loadData then fetches the user info and fills the header. The header action becomes
 * unbind, bind or log out depending on the login type and the saved isThirdLoginBind flag, and a
 * successful unbind rewrites that flag and rebuilds the tabs. Child fragments report item counts
 * back through updateTabTitle, which edits titles in the shared fragmentHolders list.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.ImageLoader;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AuthManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.ui.LoginCallback;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.image.RoundImageView;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment2 implements LoginCallback {
    private RoundImageView avatarView;
    private TextView nicknameText;
    private TextView vipText;
    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    /**
     * Tab list handed to the current adapter. updateTabTitle edits titles in it in place, so
     * indexes 0 and 1 mean whichever fragments setupTabs placed there.
     */
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TextView logoutText;
    private View midLine;

    @Override
    protected String getPageLogicName() {
        return "mySpace";
    }

    @Override
    protected void initUi(Bundle bundle) {
        avatarView = (RoundImageView) findViewById(R.id.framework_mine_iv_head);
        nicknameText = (TextView) findViewById(R.id.framework_mine_tv_name);
        logoutText = (TextView) findViewById(R.id.framework_mine_tv_logout);
        vipText = (TextView) findViewById(R.id.framework_mine_tv_vip);
        viewPager = (MyViewPager) findViewById(R.id.mine_pager_content);
        tabStrip=(PagerSlidingTabStrip) findViewById(R.id.mine_indicator);
        midLine= findViewById(R.id.view_tab_mid_line);
        setupTabs();
        // Removed again in onDestroy; while registered, login results reach onLoginSuccess and
        // onLoginFailed.
        LoginManager.getInstance().addLoginListener(this);
        new TraceBuilder().pageView(37487,"mySpace").send();
    }

    // Sets up the tabs and the title bar action for the current login type
    private void setupTabs(){
        // Only login types 2, 3 and 4 are handled. Any other value leaves the pager without an
        // adapter and fragmentHolders as it was (null on the first call), so updateTabTitle then
        // returns early.
        int loginType = AuthManager.getInstance().loginType;
        boolean isThirdLoginBIND = SharedPreferencesUtil.getInstance(mContext).getBoolean("isThirdLoginBind");
        // Type 2 gets a single purchased tab and no divider. The action text is made invisible but
        // still takes up its space.
        if (loginType == 2){
            tabStrip.setShouldExpand(false);
            midLine.setVisibility(View.GONE);
            logoutText.setVisibility(View.INVISIBLE);
            fragmentHolders = new ArrayList<>();
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));
            TabCommonAdapter myBoughtAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
            viewPager.setAdapter(myBoughtAdapter);
            tabStrip.setViewPager(viewPager);
        } else if (loginType == 3){
            // A bound third-party account gets the favorites tab plus an unbind action. An unbound
            // one gets only the purchased tab and a bind action.
            if (isThirdLoginBIND) {
                tabStrip.setShouldExpand(true);
                midLine.setVisibility(View.VISIBLE);
                logoutText.setText("账号解绑");
                // The unbind action goes through unbindThirdAccount, which sends the unbind request.
                logoutText.setOnClickListener(it -> unbindThirdAccount());
                fragmentHolders = new ArrayList<>();
                fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SubscribeFragment.class, "收藏", null));
            } else {
                tabStrip.setShouldExpand(false);
                midLine.setVisibility(View.GONE);
                logoutText.setText("账号绑定");
                logoutText.setOnClickListener(it -> AuthManager.getInstance().authorizeForBind());
                fragmentHolders = new ArrayList<>();
            }
            // Added last in both branches, so the purchased tab is index 1 when the favorites tab
            // exists and index 0 otherwise.
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));
            // A fresh list and adapter are built on every call, so calling setupTabs again after
            // unbinding replaces the tabs instead of adding to them.
            TabCommonAdapter myBoughtAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
            viewPager.setAdapter(myBoughtAdapter);
            tabStrip.setViewPager(viewPager);
        } else if (loginType == 4){
            // Type 4 gets favorites then purchased, with a log-out action that records a click
            // event before calling LoginManager.refreshLoginState.
            tabStrip.setShouldExpand(true);
            midLine.setVisibility(View.VISIBLE);
            logoutText.setText("退出");
            logoutText.setOnClickListener(view -> {
                new TraceBuilder().click(37490).addParam("currPage","mySpace").send();
                LoginManager.refreshLoginState(mContext);
            });
            fragmentHolders = new ArrayList<>();
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SubscribeFragment.class, "收藏", null));
            fragmentHolders.add(new TabCommonAdapter.FragmentHolder(MyBoughtFragment.class, "已购", null));
            TabCommonAdapter myBoughtAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
            viewPager.setAdapter(myBoughtAdapter);
            tabStrip.setViewPager(viewPager);
        }
    }

    @Override
    protected void loadData() {
        // The result arrives asynchronously, so every UI write in the callbacks is guarded by
        // canUpdateUi in case the fragment can no longer update its views.
        XimalayaApi.getUserInfo(new HashMap<>(), new IDataCallBack<ResponseData<LoginInfoModelNew>>() {
            @Override
            public void onSuccess(ResponseData<LoginInfoModelNew> object) {
                handleUserInfo(object);
            }

            public void handleUserInfo(ResponseData<LoginInfoModelNew> responseData) {
                if (!canUpdateUi()) {
                    return;
                }
                if (responseData != null && responseData.getData() != null) {
                    LoginInfoModelNew userInfoModel = responseData.getData();
                    LoginManager.getInstance().setLoginInfo(userInfoModel);
                    ImageLoader.getInstance(mContext).loadImage(avatarView, userInfoModel.getMobileLargeLogo(), R.drawable.mine_icon_space_default_avatar_210);
                    nicknameText.setText(userInfoModel.getNickname());
                    // Expiry text is set only for VIP users; for others the view is hidden on the
                    // next line, so any earlier text never shows.
                    if(userInfoModel.isVip()) {
                        vipText.setText(FormatUtils.formatDate(userInfoModel.getExpireDate()) + "到期");
                    }
                    vipText.setVisibility(userInfoModel.isVip() ? View.VISIBLE : View.GONE);

                    LoginManager.peekInstance().setLoginInfo(userInfoModel);

                } else {
                    // A response without data counts as a failure. Its message, if any, is
                    // toasted, the avatar falls back to the default drawable and the VIP line is
                    // hidden, while the nickname keeps its previous text.
                    if(responseData!=null && responseData.getMsg() != null) {
                        ToastUtil.showWarn(responseData.getMsg());
                    }
                    avatarView.setImageResource(R.drawable.mine_icon_space_default_avatar_210);
                    vipText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                // A failed request resets the header the same way as an empty response, but it
                // always toasts the given message.
                avatarView.setImageResource(R.drawable.mine_icon_space_default_avatar_210);
                ToastUtil.showWarn(message);
                vipText.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_mine;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    /**
     * Called by child tabs with an item count. tabId 0 gets the favorites label and tabId 1 the
     * purchased label, each with the count in brackets: tabId 1 with count 5 gives 已购(5). tabId
     * must be below the list size, so with a one-tab layout only tabId 0 is accepted.
     */
    public void updateTabTitle(int tabId, int count){
        if (!canUpdateUi()){
            return;
        }
        if(this.fragmentHolders == null || this.fragmentHolders.size() <= 0){
            return;
        }

        if(this.fragmentHolders.size() > tabId){
            if(tabId == 0) {
                this.fragmentHolders.get(0).title = "收藏(" + count + ")";
            } else if(tabId == 1) {
                this.fragmentHolders.get(1).title = "已购(" + count + ")";
            }

            // The strip reads its titles from the holders, so it must be told to redraw after they
            // are edited.
            tabStrip.notifyDataSetChanged();

            // Sends a click event naming the tab each time a title is updated.
            new TraceBuilder().click(37489)
                    .addParam("tabName", tabId == 0 ? "收藏" : "已购")
                    .addParam("currPage", "mySpace")
                    .send();
        }
    }

    /**
     * Does nothing when no third-party code is stored; otherwise it sends the unbind request for
     * that code.
     */
    private void unbindThirdAccount() {
        String thirdPartyCode = AuthManager.getInstance().thirdPartyCode;
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            XimalayaApi.unbindThirdUid(thirdPartyCode, new IDataCallBack<ResponseData>() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    handleUnbindResult(responseData);
                }

                public void handleUnbindResult(ResponseData responseData) {
                    // The toast and the saved flag take effect before the canUpdateUi check, so
                    // both apply even when the view is gone; only the tab rebuild is skipped then.
                    ToastUtil.showError("解绑成功");
                    // The flag must be saved before setupTabs runs, because setupTabs reads it to
                    // choose the layout.
                    SharedPreferencesUtil.getInstance(mContext).saveBoolean("isThirdLoginBind", false);
                    if (!canUpdateUi()) {
                        return;
                    }
                    // With the flag now false, a login type still equal to 3 takes the unbound
                    // branch, leaving only the purchased tab and a bind action.
                    setupTabs();
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initUi so LoginManager stops calling this fragment,
        // then sends a page-exit event.
        LoginManager.getInstance().removeLoginListener(this);
        new TraceBuilder().pageExit(37488,"mySpace").send();
    }

    @Override
    public void onLoginSuccess(LoginInfoModelNew login) {
        // A login success while this page is open closes it through goBack.
        goBack();
    }

    @Override
    public void onLoginFailed(LoginInfoModelNew login) {
        // A failed login reloads the user info, which resets the header if the server returns no
        // data.
        loadData();
    }
}
