/*
 * Turns album and track payment flags plus the user's login and VIP state into tracking status
 * codes, display labels, a paid badge and a price bar, and starts purchase or VIP flows.
 * bindBuyButton stores the album as the button's tag, immediately runs handleBuyAction with a type
 * chosen from VIP state and album flags, then sends a click trace built from getPurchaseStatus and
 * getAlbumTypeLabel. handleBuyAction reads that tag back to find a track or album id and calls
 * requestPurchase, which asks XimalayaApi for a cashier and opens the returned message as a
 * NativeHybridFragment. Every navigation step runs only when ActivityStack's last activity is a
 * MainActivity and otherwise does nothing.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.NativeHybridFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.data.XimalayaApi;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.ResponseData;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.trace2.TraceBuilder;

/**
 * description ：购买管理类
 */
public class AlbumPurchaseHelper {

    /**
     * 专辑购买状态码，用于埋点上报
     */
    public static int getPurchaseStatus(Album album) {
        // The album must be non-null. Logged-in users get codes 0, 4, 5, 6 or 7. For example, a
        // paid, VIP-free album gives 0 for a VIP and 6 for a non-VIP.
        if (AccessTokenManager.getInstanse().hasLogin()) {
            if (album.isPaid()) {
                if (album.isVipFree()) { // 是否vip免费
                    if (LoginManager.isVip2()) { // 含Vip
                        return 0;
                    } else { // 非vip
                        return 6;
                    }
                } else if (!album.isVipExclusive()) { // 非vip专享
                    if (LoginManager.isVip2()) { // 包含Vip
                        return 4;
                    } else { // 非vip
                        return 5;
                    }
                } else if (LoginManager.isVip2()) { // vip专享，包含vip
                    return 0;
                } else { // vip专享，非vip
                    return 7;
                }
            }
        } else { // 未登录
            // Logged-out users get 1, 2 or 3 from the album flags alone; VIP-free is tested before
            // VIP-exclusive, so an album with both flags gives 2.
            if (album.isPaid()) {
                if (album.isVipFree()) { // vip 免费
                    return 2;
                } else if (album.isVipExclusive()) { // vip 专享
                    return 3;
                } else {
                    return 1;
                }
            }
        }
        // Unpaid albums reach this line whether or not the user is logged in. They share code 0
        // with a VIP user on a VIP-free or VIP-exclusive album.
        return 0;
    }

    /**
     * A null album is labelled free. For a paid album, authorization is checked inside each VIP
     * branch, and the purchased label depends on the current VIP state. For example, a paid,
     * VIP-free, authorized album seen by a non-VIP gives "付费已购".
     */
    public static String getAlbumTypeLabel(Album album) {
        if (album == null) {
            return "免费";
        }
        if (album.isPaid()) {
            if (album.isVipFree()) {
                if (album.isAuthorized()) {
                    if (LoginManager.isVip2()) {
                        return "VIP已购";
                    } else {
                        return "付费已购";
                    }
                } else {
                    return "VIP免费";
                }
            } else if (album.isVipExclusive()) {
                if (album.isAuthorized()) {
                    if (LoginManager.isVip2()) {
                        return "VIP已购";
                    } else {
                        return "付费已购";
                    }
                } else {
                    return "VIP专享";
                }
            } else if (album.isAuthorized()) {
                if (LoginManager.isVip2()) {
                    return "VIP已购";
                } else {
                    return "付费已购";
                }
            } else {
                return "付费";
            }
        } else {
            return "免费";
        }
    }

    /**
     * Follows the same order as getAlbumTypeLabel but adds the isFree check, which is reached only
     * after both VIP flags are false. So a VIP-free track that is also free still gets a VIP
     * label, not "整条试听".
     */
    public static String getTrackTypeLabel(Track track) {
        if (track == null) {
            return "免费";
        }
        if (track.isPaid()) {
            if (track.getVipFreeListen()) {
                if (track.isAuthorized()) {
                    if (LoginManager.isVip2()) {
                        return "VIP已购";
                    } else {
                        return "付费已购";
                    }
                } else {
                    return "VIP免费";
                }

            } else if (track.getVipUniqueListen()) {
                if (track.isAuthorized()) {
                    if (LoginManager.isVip2()) {
                        return "VIP已购";
                    } else {
                        return "付费已购";
                    }
                } else {
                    return "VIP专享";
                }

            } else if (track.isFree()) {
                return "整条试听";

            } else if (track.isAuthorized()) {
                if (LoginManager.isVip2()) {
                    return "VIP已购";
                } else {
                    return "付费已购";
                }

            } else {
                return "付费";
            }

        } else {
            return "免费";
        }

    }

    /**
     * Opens the album at index 0, collapsed, with an empty trace frame.
     */
    public static void openAlbumPage(long id) {
        if (ActivityStack.getLastActivity() instanceof MainActivity) {
            ((MainActivity) ActivityStack.getLastActivity()).startFragment(AlbumFragment.newInstance(id, 0, false, ""));
        }
    }

    public static void openAlbumPage(long id, boolean expand, String traceFrame) {
        if (ActivityStack.getLastActivity() instanceof MainActivity) {
            ((MainActivity) ActivityStack.getLastActivity()).startFragment(AlbumFragment.newInstance(id, 0, expand, traceFrame));
        }
    }

    public static void openAlbumPage(long id, int index, boolean expand, String traceFrame) {
        if (ActivityStack.getLastActivity() instanceof MainActivity) {
            ((MainActivity) ActivityStack.getLastActivity()).startFragment(AlbumFragment.newInstance(id, index, expand, traceFrame));
        }
    }

    /**
     * The album must be non-null. Free albums use INVISIBLE rather than GONE, so the badge keeps
     * its space and row layouts stay aligned. VIP-free and VIP-exclusive albums share the "VIP"
     * style.
     */
    public static void setPaidBadge(TextView label, Album album) {
        if (album.isPaid()) {
            label.setVisibility(View.VISIBLE);
            if (album.isVipFree() || album.isVipExclusive()) {
                label.setText("VIP");
                label.setBackgroundResource(R.drawable.main_bg_e6ba90_d2935a_radius_4);
            } else {
                label.setText("付费");
                label.setBackgroundResource(R.drawable.main_bg_5090f7_4fb2fb_radius_4);
            }
        } else {
            label.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The first matching branch wins, so the order decides the result. Price types 1 or 5 hide the
     * bar whatever the other flags are, and 2 or 6 hide it only when authorized. For example, a
     * paid album that is not VIP-free, with vipPrice "9.9" and price "19.9", stops at the next
     * branch. A non-VIP sees both texts, and a VIP sees only "VIP尊享价 9.9元".
     */
    public static void updatePriceViews(Album album, View liBottom, TextView tvRedBottomLeft, TextView tvRedBottomRight) {
        if (album.getPriceType() == 1 || album.getPriceType() == 5) {
            liBottom.setVisibility(View.GONE);
        } else if ((album.getPriceType() == 2 || album.getPriceType() == 6) && album.isAuthorized()) {
            liBottom.setVisibility(View.GONE);
        } else if (!album.isVipFree() && album.isPaid() && !TextUtils.isEmpty(album.getVipPrice())) {
            // 非vip免费，付费，且有vipPrice
            liBottom.setVisibility(View.VISIBLE);
            tvRedBottomRight.setVisibility(View.VISIBLE);
            // The plain purchase text on the left is hidden for VIP users, who only see the VIP
            // price on the right.
            tvRedBottomLeft.setVisibility(!LoginManager.isVip2() ? View.VISIBLE : View.GONE);
            tvRedBottomLeft.setText("购买 | " + album.getPrice() + "元");
            tvRedBottomRight.setText("VIP尊享价 " + album.getVipPrice() + "元");
        } else if (!LoginManager.isVip2()
                && album.isVipFree()
                && album.isPaid()) {
            // vip免费，非vip,付费，可发起购买
            liBottom.setVisibility(View.VISIBLE);
            // Non-VIP on a paid VIP-free album: both a direct purchase and a join-VIP prompt are
            // offered.
            tvRedBottomRight.setVisibility(View.VISIBLE);
            tvRedBottomLeft.setVisibility(View.VISIBLE);
            tvRedBottomLeft.setText("购买 | " + album.getPrice() + "元");
            tvRedBottomRight.setText("加入VIP免费听");
        } else if (LoginManager.isVip2()
                && album.isVipFree()
                && album.isPaid()) {
            // vip免费，是vip,付费，支持播放
            liBottom.setVisibility(View.GONE);
        } else if (LoginManager.isVip2()
                && !album.isVipFree()
                && album.isPaid()) {
            // 非vip免费，是vip,付费
            liBottom.setVisibility(View.VISIBLE);
            // Because the earlier branch catches paid, non-VIP-free albums with a non-empty
            // vipPrice, this VIP-user branch is reached only when TextUtils finds vipPrice empty.
            tvRedBottomRight.setVisibility(View.VISIBLE);
            tvRedBottomLeft.setVisibility(View.GONE);
            if (FormatUtils.isNullOrEmpty(album.getVipPrice())) {
                tvRedBottomRight.setText("购买 | " + album.getPrice() + "元");
            } else {
                tvRedBottomRight.setText("VIP尊享价 " + album.getVipPrice() + "元   原价" + album.getPrice() + "元");
            }

        } else if (!LoginManager.isVip2() && album.isVipExclusive()) {
            // vip专享，且非vip，可升级vip
            liBottom.setVisibility(View.VISIBLE);
            // Reached for a non-VIP on a VIP-exclusive album that no earlier branch matched,
            // whether paid or not; only the right-hand upgrade prompt is shown.
            tvRedBottomRight.setVisibility(View.VISIBLE);
            tvRedBottomLeft.setVisibility(View.GONE);
            tvRedBottomRight.setText("VIP专享，加入VIP免费听");
        } else if (album.isPaid()) {
            // 其余付费情况，发起购买
            liBottom.setVisibility(View.VISIBLE);
            // Any remaining paid case offers a plain album purchase at the list price.
            tvRedBottomRight.setVisibility(View.VISIBLE);
            tvRedBottomLeft.setVisibility(View.GONE);
            tvRedBottomRight.setText("购买 | " + album.getPrice() + "元");
        } else {
            // Unpaid albums that matched nothing above hide the bar.
            liBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定购买按钮并上报点击埋点
     *
     * @param tvObj 购买按钮，tag 设置为专辑
     */
    public static void bindBuyButton(TextView tvObj, Album album) {
        // The tag must be set first, because handleBuyAction reads the album back from it to get
        // the id.
        tvObj.setTag(album);

        // Only the bottom red button can route to the VIP page (type 3); every other button always
        // runs an album purchase (type 2).
        if (tvObj.getId() == R.id.bottom_tv_red) { // 底部红色按钮
            if (LoginManager.isVip2()) {
                // 专辑购买
                handleBuyAction(tvObj, 2);
            } else { // 不是vip
                if (TextUtils.isEmpty(album.getVipPrice())
                        && !album.isVipExclusive()
                        && !album.isVipFree()) {
                    // 没有vip价格，非vip专享，非vip免费
                    handleBuyAction(tvObj, 2);
                } else {
                    // A non-VIP goes to the VIP page when the album has a VIP price or either VIP
                    // flag; only an album with none of these goes to a direct purchase.
                    handleBuyAction(tvObj, 3);
                }
            }
        } else {
            handleBuyAction(tvObj, 2);
        }
        // The trace is sent after the action and records the button text as it reads at that
        // moment.
        new TraceBuilder()
                .click(37432)
                //模块名（item）
                .addParam("item", tvObj.getText().toString())
                .addParam("status", "" + getPurchaseStatus(album))
                .addParam("currPage", "album")
                .addParam("currAlbumId", "" + album.getId())
                .addParam("currAlbumName", album.getAlbumTitle())
                //专辑类型
                .addParam("albumType", getAlbumTypeLabel(album))
                .send();
    }

    /**
     * @param vObj events 购买时候的点击对象
     * @param buy_type  1单独声音购买
     *                  2专辑购买
     *                  3去vip
     */
    public static void handleBuyAction(View vObj, int buy_type) {
        // buy_type 1 buys a single track, 2 buys the album and 3 opens the VIP page; any other
        // value does nothing after the checks below.
        if (vObj == null) {
            return;
        }
        // A user who is not logged in has the login state cleared and no purchase is started.
        if (!LoginManager.isLoggedIn()) {
            LoginManager.clearLogin();
            return;
        }
        PlayingSoundInfo playingSoundInfo = null;
        Album album = null;
        // Only a PlayingSoundInfo or an Album tag is understood; any other tag leaves both null,
        // so types 1 and 2 stop early.
        if (vObj.getTag() instanceof PlayingSoundInfo) {
            playingSoundInfo = (PlayingSoundInfo) vObj.getTag();
        } else if (vObj.getTag() instanceof Album) {
            album = (Album) vObj.getTag();
        }
        if (buy_type == 1) { // 单独声音购买
            if (playingSoundInfo == null) {
                return;
            }
            requestPurchase(true, String.valueOf(playingSoundInfo.trackId));
        } else if (buy_type == 2) { // 专辑购买
            // An Album tag is preferred over a PlayingSoundInfo tag, and 0 stands for "no id
            // found", which shows a warning instead of sending a request.
            long albumId = 0;
            if (album != null) {
                albumId = album.getId();
            } else if (playingSoundInfo != null) {
                albumId = playingSoundInfo.albumId;
            }
            if (albumId == 0) {
                ToastUtil.showWarn("购买专辑失败，参数错误");
                return;
            }
            requestPurchase(false, String.valueOf(albumId));
        } else if (buy_type == 3) { // 去vip
            if (ActivityStack.getLastActivity() instanceof MainActivity) {

                // The VIP page address is built from the site id and the app key. If getSiteId
                // throws XimalayaException, the trace is printed and no page opens.
                try {
                    ((MainActivity) ActivityStack.getLastActivity()).startFragment(NativeHybridFragment.newInstance(
                            "https://open.ximalaya.com/new-site/#/middle/vip/buy?c_xm_id=" + CommonRequest.getInstanse().getSiteId() + "_" + XimalayaApi.getInstanse().getAppKey() + "&from=http://open_ui_sdk_scheme/open_sdk/com.example.miyataopensdkdemo/pay_success"));

                } catch (XimalayaException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void requestPurchase(boolean isTrack, String id) {
        // The first argument is the negation of isTrack, so album purchases pass true and track
        // purchases pass false.
        XimalayaApi.getPayCashier(!isTrack, id, new IDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleOrderResult((ResponseData) object);
            }

            public void handleOrderResult(ResponseData responseData) {
                // Only code 0 opens a page, and the response message is used as the page address.
                // A null response or any other code is dropped without telling the user.
                if (responseData == null || responseData.getCode() != 0) {
                    return;
                }
                if (ActivityStack.getLastActivity() instanceof MainActivity) {
                    ((MainActivity) ActivityStack.getLastActivity()).startFragment(NativeHybridFragment.newInstance(responseData.getMsg()));
                }
            }

            @Override
            public void onError(int i, String s) {
                // Only transport-level errors reach this generic toast; a non-zero response code
                // above shows nothing.
                ToastUtil.showWarn("购买失败，请联系客服");
            }
        });
    }

}
