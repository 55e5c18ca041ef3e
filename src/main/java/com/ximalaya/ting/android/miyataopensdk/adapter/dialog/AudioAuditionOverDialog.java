/*
 * Dialog shown when a paid track's audition ends or when paid content is opened. It reads the
 * current sound info from PlaybackTracker, builds a message from the album and track titles, and
 * labels up to two buttons from VIP and price state. onClick picks a purchase mode by searching
 * the tapped button's label text, so the labels written in onViewCreated and the substrings tested
 * in onClick must stay in step.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.PlaybackTracker;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.LoginManager;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.FormatUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogFragment;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class AudioAuditionOverDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = AudioAuditionOverDialog.class.getSimpleName();

    /**
     * 是否是试听
     */
    private boolean isAudition = true;

    /**
     * Stores the flag in the fragment arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static AudioAuditionOverDialog newInstance(boolean isAudition) {
        AudioAuditionOverDialog dialogFragment = new AudioAuditionOverDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_is_audition", isAudition);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.framework_dialog, R.style.framework_dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set. The view is
        // inflated against the window's content frame for layout params but is not attached to it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);                              // 去掉标题栏
        Window window = getDialog().getWindow();
        // Without a window the dialog closes itself and supplies no view.
        if (window == null) {
            dismissAllowingStateLoss();
            return null;
        }
        return inflater.inflate(R.layout.dialog_audio_audition_over, (ViewGroup) window.findViewById(android.R.id.content), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current sound info is read first; while an audition is still in progress the dialog
        // closes at once.
        PlayingSoundInfo versionTypeInfo = PlaybackTracker.getInstance().getCurrentSoundInfo();
        Track currentTrack = versionTypeInfo.trackInfo2Track();
        if (PlaybackTracker.getInstance().getAuditioning()) {
            dismiss();
            return;
        }

        if (getArguments() != null) {
            isAudition = getArguments().getBoolean("key_is_audition", false);
        }

        findViewById(R.id.global_dialog_title_close).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.global_dialog_title);
        TextView content = (TextView) findViewById(R.id.global_dialog_content);
        TextView btn1 = (TextView) findViewById(R.id.global_dialog_btn1);
        TextView btn2 = (TextView) findViewById(R.id.global_dialog_btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        View divider = findViewById(R.id.global_dialog_divider);

        String txt;
        // Price type 2 names the whole album in the message; every other type names the album and
        // episode. Outside an audition, the title and divider are hidden.
        if (isAudition) {
            if (currentTrack.getPriceTypeEnum() == 2) {
                txt = "《" + versionTypeInfo.albumTitle +
                        "》试听结束，\n付费收听整张专辑全部内容";
            } else {
                txt = "《" + versionTypeInfo.albumTitle + "-"
                        + versionTypeInfo.title + "》试听结束，\n付费完整收听本集内容";
            }
        } else {
            if (currentTrack.getPriceTypeEnum() == 2) {
                txt = "《" + versionTypeInfo.albumTitle +
                        "》是付费内容，\n付费收听整张专辑全部内容";
            } else {
                txt = "《" + versionTypeInfo.albumTitle + "-"
                        + versionTypeInfo.title + "》是付费内容，\n付费收听本集内容";
            }
            title.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        content.setText(txt);

        // VIP-only content shows a single join button. VIP-free content that is unbought, for a
        // non-VIP user, offers a buy button plus a join button. Unplayable content offers a price.
        if (versionTypeInfo.vipUniqueListen) {
            // VIP专享
            btn2.setVisibility(View.GONE);
            btn1.setText("VIP专享，加入VIP免费听");
        } else if (PlayerControl.isVipFreeListen(currentTrack) &&
                !currentTrack.isAuthorized() && !LoginManager.isVip2()) {
            // 是否为会员可听专辑且不是VIP
            String txt1 = "本集购买 | " + currentTrack.getPrice() + "元";
            btn1.setText(currentTrack.getPriceTypeEnum() == 2 ? "购买 | " + currentTrack.getPrice() + "元" : txt1);
            btn2.setText(isAudition ? "全集 | 加入VIP免费听" : "加入VIP免费听");
        } else if (!PlayerControl.isPlayable(currentTrack)) {
            String price1 = "本集购买 | " + currentTrack.getPrice() + "元";
            String price2 = "";
            // Example: price type 2, price 30, a VIP user and an album VIP price of 20 give btn1
            // "VIP尊享价 | 20元" and btn2 "购买 | 30元". Without a VIP price, btn1 is hidden.
            if (currentTrack.getPriceTypeEnum() == 2) {
                if (LoginManager.isVip2() && !FormatUtils.isNullOrEmpty(versionTypeInfo.albumVipPrice)) {
                    price2 = "VIP尊享价 | " + versionTypeInfo.albumVipPrice + "元";
                }
                price1 = "购买 | " + currentTrack.getPrice() + "元";

            }
            if (TextUtils.isEmpty(price2)) {
                btn1.setVisibility(View.GONE);
            } else {
                btn1.setText(price2);
            }
            btn2.setText(price1);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter reports as repeats are ignored.
        if (ClickFilter.getInstance().checkRepeatClick(view)) {
            int vid = view.getId();
            if (vid == R.id.global_dialog_title_close) {
                dismiss();
            } else if (vid == R.id.global_dialog_btn1 || vid == R.id.global_dialog_btn2) {
                // An empty label returns without dismissing; any other button tap dismisses, even
                // when no label test matches.
                String txt = ((TextView) view).getText().toString();
                if (TextUtils.isEmpty(txt)) return;
                PlayingSoundInfo info = PlaybackTracker.getInstance().getCurrentSoundInfo();
                view.setTag(info);
                // Order matters: "本集购买" is tested before the bare "购买", and "VIP" before both. "全集
                // | 加入VIP免费听" and "VIP尊享价 | 20元" therefore use mode 3, while "购买 | 30元" uses mode
                // 2.
                if (txt.contains("本集购买")) {
                    AlbumPurchaseHelper.handleBuyAction(view, 1);
                } else if (txt.contains("VIP")) {
                    AlbumPurchaseHelper.handleBuyAction(view, 3);
                } else if (txt.contains("购买") || txt.contains("VIP尊享价")) {
                    AlbumPurchaseHelper.handleBuyAction(view, 2);
                }
                dismiss();
            }
        }
    }
}
