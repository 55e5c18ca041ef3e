/*
 * Shows a full-width dislike sheet at the bottom of the screen for a feed ad, with "not
 * interested", "shield", "complain" and cancel choices. The constructor copies the ad's
 * identifiers from the AdModel, reads per-position switches and complaint reasons from
 * ConfigManager, then builds the view. In onClick, the first two choices go straight to
 * reportDislike with type 1 or 2, while "complain" opens a ReasonDialog whose picked reason is
 * reported with type 3. reportDislike tells the CloseListener and the feed ad to close first, then
 * posts the feedback in the background and shows a toast when the result arrives.
 */
package com.ximalaya.ting.android.adsdk.view.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.adsdk.base.http.AdHttpRequester;
import com.ximalaya.ting.android.adsdk.base.http.JsonParser;
import com.ximalaya.ting.android.adsdk.base.http.ResultCallback;
import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.config.ConfigManager;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;
import com.ximalaya.ting.android.adsdk.external.feedad.IFeedAd;
import com.ximalaya.ting.android.adsdk.network.UrlConfig;
import com.ximalaya.ting.android.adsdk.response.AdModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DislikeDialog2 extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Set once in the constructor by loadComplainReasons and passed unchanged to each ReasonDialog
     * this sheet opens.
     */
    private JSONArray complainReasons;
    /**
     * May be null; each close path checks it before calling onClose.
     */
    public CloseListener closeListener;
    private LayoutInflater inflater;
    /**
     * Per-position switches read by getConfigBoolean; null when ConfigManager has no such object,
     * and then every lookup gives false.
     */
    private JSONObject config;
    private int adId;
    /**
     * Keeps its initial value when no AdModel is given; it is both the key into config and a field
     * of the feedback request.
     */
    public String positionId = "";
    private String adUserType = "";
    public IFeedAd feedAd;

    @Override
    public final void show() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    /**
     * A null adModel leaves adId at 0 and adUserType and positionId at their defaults. The dialog
     * style and all layouts are looked up by resource name at run time.
     */
    public DislikeDialog2(Context context, CloseListener closeListener, AdModel adModel, IFeedAd feedAd) {
        super(context, ResourceUtil.getStyleId(context, "xm_ad_host_share_dialog"));
        this.context = context;
        this.closeListener = closeListener;
        if (adModel != null) {
            this.adId = adModel.getAdid();
            this.adUserType = adModel.adUserType;
            this.positionId = adModel.positionId + "";
        }
        this.feedAd = feedAd;
        inflater = LayoutInflater.from(context);
        loadConfig();
        initView(context);
    }

    /**
     * Gives false when config is absent, when the key is missing, or when its value cannot be read
     * as a boolean (getBoolean throws JSONException).
     */
    public final boolean getConfigBoolean(String key) {
        if (config == null) {
            return false;
        }
        try {
            return config.getBoolean(key);
        } catch (JSONException e) {
            return false;
        }
    }

    private void initView(Context context) {
        // Inflated with no parent because setContentView attaches it below.
        View layout = inflater.inflate(ResourceUtil.getLayoutId(this.context, "xm_ad_dislike_bottom_dialog"), null);
        // Adds 8dp of top padding, converted to pixels for this screen's density.
        layout.setPadding(0, CollectionUtils.dp2px(context, 8f), 0, 0);
        ImageView unInterestIcon = layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_un_interest_icon"));
        ImageView shieldIcon = layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_shield_icon"));
        Resources resources = this.getContext().getResources();
        int color;
        int colorId = ResourceUtil.getColorId(this.context, "");
        // Falls back to opaque dark grey when the resources are unavailable or the color lookup
        // returns 0, meaning no such resource.
        if (resources != null && colorId != 0) {
            color = resources.getColor(colorId);
        } else {
            color = 0xff333333;
        }
        unInterestIcon.setColorFilter(color);
        shieldIcon.setColorFilter(color);
        TextView cancelButton = layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_cancel"));
        // This dialog listens to cancel and to all three choices, and onClick tells them apart by
        // view id.
        cancelButton.setOnClickListener(this);

        layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_un_interest")).setOnClickListener(this);
        layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_shield")).setOnClickListener(this);
        layout.findViewById(ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_complain")).setOnClickListener(this);

        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width plus bottom gravity make the window sit as a sheet along the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(ResourceUtil.getStyleId(context, "xm_ad_host_popup_window_from_bottom_animation"));
        // A touch outside the sheet cancels it without reporting anything.
        setCanceledOnTouchOutside(true);
    }

    private void loadConfig() {
        config = ConfigManager.getInstance().getJSONObject("closeAdNeedDialogByPositionId");
        JSONObject reasonsObj = ConfigManager.getInstance().getJSONObject("closeComplainReasons");
        loadComplainReasons(reasonsObj);
    }

    /**
     * Uses the built-in seven-entry list when there is no reasons object or it has no
     * "complainReasons" key. If getJSONArray throws, for example because the value is not an
     * array, the new empty array is kept and the reason list shows no rows.
     */
    private void loadComplainReasons(JSONObject reasonsObj) {
        JSONArray array = new JSONArray();
        if (reasonsObj == null || !reasonsObj.has("complainReasons")) {
            array.put("");
            array.put("");
            array.put("令人恶心、反感和不适");
            array.put("");
            array.put("");
            array.put("内容粗糙不美观");
            array.put("");
        } else {
            try {
                array = reasonsObj.getJSONArray("complainReasons");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        complainReasons = array;
    }

    /**
     * Closes the ad right away unless this position is configured to ask through the dialog first.
     */
    private void showOrClose() {
        if (!getConfigBoolean(positionId)) {
            CloseListener closeListener = this.closeListener;
            if (closeListener != null) {
                closeListener.onClose();
                IFeedAd feedAd = this.feedAd;
                if (feedAd != null) {
                    feedAd.adRealCloseByUser();
                }
                return;
            }
        }
        show();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_un_interest")) {
            reportDislike("", 1);
        } else if (id == ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_shield")) {
            reportDislike("", 2);
        } else if (id == ResourceUtil.getViewId(this.context, "xm_ad_main_ad_dislike_complain")) {
            showComplainDialog();
        }

        dismiss();
    }

    private void showComplainDialog() {
        // Reports type 3 only after a reason is tapped; cancelling the reason list reports
        // nothing.
        new ReasonDialog(getContext(), complainReasons, new ReasonDialog.ReasonListener() {
            @Override
            public void onReasonSelected(String reason) {
                reportDislike(reason, 3);
            }
        }).show();
    }

    /**
     * 上报不喜欢广告
     *
     * @param reason 负反馈理由
     */
    final void reportDislike(String reason, int type) {
        // A null reason returns before any listener is called or any request is sent.
        if (reason == null) {
            return;
        }

        // Listeners are told before the request is sent, so the ad closes whether or not the
        // network call succeeds.
        if (closeListener != null) {
            closeListener.onClose();
        }

        IFeedAd feedAd = this.feedAd;
        if (feedAd != null) {
            feedAd.adRealCloseByUser();
        }

        // Every value is sent as a string; for example adId 42 becomes "42", and the timestamp is
        // in epoch milliseconds.
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("", adId + "");
        requestParam.put("adUserType", adUserType);
        requestParam.put("positionId", positionId);
        requestParam.put("reason", reason);
        requestParam.put("", System.currentTimeMillis() + "");
        requestParam.put("type", String.valueOf(type));
        // Posted in the background to the feedback URL. The parser hands back the raw JSONObject,
        // which neither callback reads.
        AdHttpRequester.getInstance().post(
                UrlConfig.getInstance().getFeedbackUrl(),
                requestParam,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        showMessage();
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        // A toast always follows success, but after an error it appears only when
                        // environmentId is not 1.
                        if (SDKConfig.environmentId != 1) {
                            showMessage();
                        }
                    }

                    private void showMessage() {
                        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                    }
                },
                new JsonParser() {
                    @Override
                    public Object parse(JSONObject json) throws Exception {
                        return json;
                    }
                }
        );
    }

    /**
     * Called by reportDislike before the feedback request is sent.
     */
    public interface CloseListener {
        void onClose();
    }
}
