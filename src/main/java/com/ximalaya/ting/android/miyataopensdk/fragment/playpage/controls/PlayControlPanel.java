/*
 * Connects the play page's bottom row of buttons to the player: play mode, playback speed and the
 * play list. The constructor binds the views from the fragment, and all three buttons share one
 * click listener that dispatches on view id. Play mode cycles through a fixed order kept in shared
 * preferences and is pushed to the player. Speed is chosen in the tempo manager's dialog and comes
 * back through a tempo listener, which is registered only between onResume and onPause. Each
 * action that has a current track also sends trace events carrying the track and album fields.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.playpage.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayFragment;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.PlayListDialogFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumPurchaseHelper;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.PlaybackTempoManager;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
     * Bottom control panel: play mode, speed and play list buttons
     */
public class PlayControlPanel {


    /**
     * Host fragment that supplies the views, the child fragment manager, string lookups and the
     * canUpdateUi gate used before touching any view.
     */
    private PlayFragment fragment;
    private Context context;
    private ImageView playModeIcon;
    private TextView playModeText;
    private TextView speedText;
    /**
     * Binds views straight away, so the fragment's view hierarchy must already exist when this
     * panel is constructed.
     */
    public PlayControlPanel(PlayFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        bindViews();
    }

    /**
     * Bind views
     */
    public void bindViews() {
        playModeIcon = (ImageView) fragment.findViewById(R.id.framework_iv_play_sort_btn);
        playModeText = (TextView) fragment.findViewById(R.id.framework_tv_play_sort_btn);
        speedText = (TextView) fragment.findViewById(R.id.framework_tv_play_speed_btn);
        // All three containers share clickListener, which tells them apart by view id.
        fragment.findViewById(R.id.framework_vg_play_sort).setOnClickListener(clickListener);
        fragment.findViewById(R.id.framework_vg_play_speed).setOnClickListener(clickListener);
        fragment.findViewById(R.id.framework_vg_play_list_btn).setOnClickListener(clickListener);
        // Sets the first icon from the player's current mode, before any resume callback arrives.
        refreshPlayModeIcon();
    }

    /**
     * Handle resume callback
     */
    public void onResume() {
        // Re-reads the mode, since it may have changed while the page was paused.
        refreshPlayModeIcon();
        PlaybackTempoManager.getInstance().addTempoListener(speedChangeListener);
        // Applies the manager's current tempo now, so the speed label matches without waiting for
        // a change event.
        applyTempo(PlaybackTempoManager.getInstance().getTempo(), PlaybackTempoManager.getInstance().getTempoLabel());
    }

    /**
     * Handle pause callback
     */
    public void onPause() {
        // Undoes the registration made in onResume, so tempo changes while paused produce no toast
        // or trace from this panel.
        PlaybackTempoManager.getInstance().removeTempoListener(speedChangeListener);
    }

    /**
     * Listener for tempo changes
     */
    private final PlaybackTempoManager.TempoChangeListener speedChangeListener = (tempo, tempoLabel) -> {
        // Updates the label and player first, so the "item" trace value below reads the new label
        // when the UI could update, and the previous text otherwise.
        applyTempo(tempo, tempoLabel);

        // The toast message depends on whether the label is empty; otherwise the label is placed
        // into the message.
        ToastUtil.showError(tempoLabel.equals("") ? "已切换为正常倍速播放" : String.format("已切换为%s倍速播放", tempoLabel));
        // Tracing needs a current track; when the track has no album, the album id and name are
        // sent as empty strings.
        Track currentTrack = PlayerControl2.getCurrentTrack(context);
        if(currentTrack != null){
            new TraceBuilder()
                    .setMetaId(37456)
                    .setEventName("dialogClick")
                    .addParam("item", speedText.getText().toString())
                    .addParam("currPage", "soundPlayPage")
                    .addParam("currTrackName",currentTrack.getTrackTitle())
                    .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                    .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                    .addParam("currTrackId",""+currentTrack.getDataId())
                    .addParam("currAlbumId",currentTrack.getAlbum()!=null ? ""+ currentTrack.getAlbum().getAlbumId() : "")
                    .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "").send();
        }
    };

    /**
     * Click callback
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // Clicks the filter reports as repeats are dropped before any dialog opens or any mode
            // changes.
            if (!ClickFilter.getInstance().checkRepeatClick(v)) {
                return;
            }

            int id = v.getId();
            // Play list button: shows the dialog under the "PlayPage" tag, then sends a
            // dialog-view event and a click event for the same track.
            if (id == R.id.framework_vg_play_list_btn) {
                PlayListDialogFragment dialogFragment = PlayListDialogFragment.newInstance();
                dialogFragment.show(fragment.getChildFragmentManager(), "PlayPage");
                Track currentTrack = PlayerControl2.getCurrentTrack(context);
                if(currentTrack != null){
                    new TraceBuilder()
                            .setMetaId(37458)
                            .setEventName("dialogView")
                            .addParam("currPage","soundPlayPage")
                            .addParam("currTrackName",currentTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("currTrackId",""+currentTrack.getDataId())
                            .addParam("currAlbumId",currentTrack.getAlbum()!=null ? "" + currentTrack.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() : "")
                            .send();

                    new TraceBuilder().click(37443).addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName",currentTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("") ? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("currTrackId",""+currentTrack.getDataId())
                            .addParam("currAlbumId",currentTrack.getAlbum()!=null ? "" +currentTrack.getAlbum().getAlbumId() :  "")
                            .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "")
                            .send();
                }

            } else if (id == R.id.framework_vg_play_speed) {
                // Speed button: only opens the tempo dialog; the chosen speed is applied later by
                // speedChangeListener, not here.
                PlaybackTempoManager.getInstance().showTempoDialog(context);
                Track currentTrack = PlayerControl2.getCurrentTrack(context);
                if(currentTrack != null){
                    new TraceBuilder()
                            .setMetaId(37455)
                            .setEventName("dialogView")
                            .addParam("currPage","soundPlayPage")
                            .addParam("currTrackName",currentTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("currTrackId",""+currentTrack.getDataId())
                            .addParam("currAlbumId",currentTrack.getAlbum()!=null ? ""+ currentTrack.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "")
                            .send();

                    new TraceBuilder().click(37440).addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName",currentTrack.getTrackTitle())
                            .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                            .addParam("currTrackId",""+currentTrack.getDataId())
                            .addParam("currAlbumId",currentTrack.getAlbum()!=null ? ""+ currentTrack.getAlbum().getAlbumId() : "")
                            .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "")
                            .send();
                }
            } else if (id == R.id.framework_vg_play_sort) {
                // Play mode button: cycling, saving, UI refresh and tracing all happen in
                // switchPlayMode.
                switchPlayMode();

            }
        }
    };

    /**
     * Apply a tempo and update UI
     */
    private void applyTempo(float tempo, String label) {
        // When the fragment cannot update its UI, the player's tempo is skipped too, not just the
        // label.
        if(!fragment.canUpdateUi()){
            return;
        }
        // A null label leaves both the speed text and the player tempo unchanged.
        if (label != null) {
            label = label.replace("", "");
            speedText.setText(label.equals("") ? "" : label+ "");
            // This is where the player's speed is actually changed, for both the resume path and
            // the listener path.
            XmPlayerManager.getInstance(context).setTempo(tempo);
        }
    }

    /**
     * Refresh play mode icon and text
     */
    public void refreshPlayModeIcon() {
        // The list icon is the default for PLAY_MODEL_LIST and any mode not matched below.
        int resId = R.drawable.framework_ic_play_list_entry_play_mode_list;
        String text = "";
        // The mode is read from the player here, while switchPlayMode reads the saved preference
        // instead.
        switch (XmPlayerManager.getInstance(context).getPlayMode()) {
            case PLAY_MODEL_LIST_LOOP:
                text = "";
                resId = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                text = "";
                resId = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                text = "";
                resId = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
        }
        playModeIcon.setImageResource(resId);
        playModeText.setText(text);
    }

    /**
     * Switch play mode (list, single loop, random, list loop)
     */
    private void switchPlayMode() {
        // The starting mode is the ordinal saved under "play_mode", defaulting to the list ordinal
        // when nothing has been saved yet.
        int modelSp = SharedPreferencesUtil.getInstance(context).getInt("play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
        XmPlayListControl.PlayMode mode;
        int nameRes;
        XmPlayListControl.PlayMode currModel = XmPlayListControl.PlayMode.getIndex(modelSp);
        // The cycle is list, then single loop, then random, then list loop, then back to list; for
        // example a saved single loop moves to random.
        switch (currModel) {
            case PLAY_MODEL_SINGLE_LOOP:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
                nameRes = R.string.framework_play_model_random;
                break;
            case PLAY_MODEL_RANDOM:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
                nameRes = R.string.framework_play_model_list_loop;
                break;
            case PLAY_MODEL_LIST:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
                nameRes = R.string.framework_play_model_single_loop;
                break;
            case PLAY_MODEL_LIST_LOOP:
            // Any mode outside the cycle returns to list, so an unexpected saved ordinal still
            // yields a valid next mode.
            default:
                mode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
                nameRes = R.string.framework_play_model_list;
                break;
        }
        // The player is set first, then the ordinal is saved so that the next click continues from
        // this mode.
        XmPlayerManager.getInstance(context).setPlayMode(mode);
        modelSp = mode.ordinal();
        SharedPreferencesUtil.getInstance(context).saveInt("play_mode", modelSp);

        // View updates, the skip-button refresh and the toast run only while the fragment can
        // update its UI; the player and the preference are already changed either way.
        if(fragment.canUpdateUi()){
            playModeText.setText(nameRes);
            // The icon comes from the saved ordinal through playModeIconFor, using the same
            // mapping as refreshPlayModeIcon.
            playModeIcon.setImageResource(playModeIconFor(modelSp));
            fragment.getControlPresenter().updateSkipButtons();
            ToastUtil.showInfo(fragment.getString(R.string.framework_str_play_mode_toast, fragment.getStringSafe(nameRes)));
        }
        Track currentTrack = PlayerControl2.getCurrentTrack(context);
        if(currentTrack != null){
            // "status" is read from playModeText, so it carries the new mode name only if the UI
            // branch above ran.
            new TraceBuilder().click(37439).addParam("status",playModeText.getText().toString())
                    .addParam("currPage","soundPlayPage")
                    .addParam("currTrackName",currentTrack.getTrackTitle())
                    .addParam("albumType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack).equals("")? "" : AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                    .addParam("trackType",AlbumPurchaseHelper.getTrackTypeLabel(currentTrack))
                    .addParam("currTrackId",""+currentTrack.getDataId())
                    .addParam("currAlbumId",currentTrack.getAlbum()!=null ? ""+ currentTrack.getAlbum().getAlbumId() : "")
                    .addParam("currAlbumName",currentTrack.getAlbum()!=null ? currentTrack.getAlbum().getAlbumTitle() :  "")
                    .send();
        }
    }

    /**
     * Get the icon resource for a play mode index
     */
    private int playModeIconFor(int playModelSp) {
        // Converts an ordinal back to a mode; list, and any ordinal not matched, get the list
        // icon.
        int resId = R.drawable.framework_ic_play_list_entry_play_mode_list;
        switch (XmPlayListControl.PlayMode.getIndex(playModelSp)) {
            case PLAY_MODEL_LIST_LOOP:
                resId = R.drawable.framework_ic_play_list_entry_play_mode_list_loop;
                break;
            case PLAY_MODEL_SINGLE_LOOP:
                resId = R.drawable.framework_ic_play_list_entry_play_mode_single_loop;
                break;
            case PLAY_MODEL_RANDOM:
                resId = R.drawable.framework_ic_play_list_entry_play_mode_random;
                break;
        }

        return resId;
    }
}
