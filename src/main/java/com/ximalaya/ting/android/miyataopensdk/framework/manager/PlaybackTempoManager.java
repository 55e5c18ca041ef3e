/*
 * Holds the playback speed choice as an index into two parallel arrays, one of multipliers and one
 * of display labels, and keeps it in shared preferences under key_play_tempo together with the
 * matching multiplier under key_play_tempo_for_play. The singleton is created lazily through a
 * holder class, reading the stored index (default 2, the normal-speed entry) and rewriting the
 * stored float to match it. showTempoDialog builds a bottom sheet with one radio row per label;
 * tapping a row moves the selection, saves the index through setTempoIndex, notifies each
 * registered TempoChangeListener with the new multiplier and label, and closes the dialog. Every
 * dismissal then sends a trace event describing the current track.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ximalaya.ting.android.trace2.TraceBuilder;
import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.miyataopensdk.framework.util.PlayerControl2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseBottomDialog;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseBottonDialogAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaybackTempoManager {

    /**
     * Entry i here pairs with entry i in tempoLabels, and the dialog row position is used directly
     * as an index into both, so the two arrays must keep the same length and order.
     */
    private final float[] tempoValues = new float[]{0.6f, 0.8f, 1.0f, 1.2f, 1.4f, 1.6f, 2.0f, 2.3f, 3.0f};
    private final String[] tempoLabels = new String[]{"0.5x", "0.75x", "正常倍速", "1.25x", "1.5x", "1.75x", "2x", "2.5x", "3x"};

    /**
     * Index into both arrays, restored from preferences in the constructor; the default 2 selects
     * 1.0f, the normal-speed entry.
     */
    private int tempoIndex;

    /**
     * Listeners are called in the order they were added, and only from the dialog's item click.
     */
    private List<TempoChangeListener> listeners = new ArrayList<>();

    private PlaybackTempoManager() {
        // Rewrites the float so the stored multiplier matches the stored index, for example index
        // 4 stores 1.4f; an out-of-range stored index leaves the float as it was.
        tempoIndex = SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).getInt("key_play_tempo", 2);
        if (tempoIndex >= 0 && tempoValues.length > tempoIndex) {
            SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveFloat("key_play_tempo_for_play", tempoValues[tempoIndex]);
        }
    }


    public static PlaybackTempoManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Adding a listener that is already registered does nothing.
     */
    public void addTempoListener(TempoChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTempoListener(TempoChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * The index is saved as given, and the float only when the index is in range; this call does
     * not notify listeners itself.
     */
    public void setTempoIndex(int tempoIndex) {
        this.tempoIndex = tempoIndex;
        SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveInt("key_play_tempo", this.tempoIndex);
        if (this.tempoIndex >= 0 && tempoValues.length > this.tempoIndex) {
            SharedPreferencesUtil.getInstance(XmUISdk.getInstance().getAppContext()).saveFloat("key_play_tempo_for_play", tempoValues[this.tempoIndex]);
        }


    }

    public float getTempo() {
        return tempoValues[tempoIndex];
    }

    public String getTempoLabel() {
        return tempoLabels[tempoIndex];
    }

    /**
     * The passed context feeds the adapter and the current-track lookup, while the dialog is
     * attached to ActivityStack's current activity; with no such activity, or one that is
     * finishing, the method returns without showing anything.
     */
    public void showTempoDialog(Context context) {

        final List<BaseDialogModel> items = new ArrayList<>();
        TempoItem item;

        for (int i = 0; i < tempoLabels.length; i++) {
            // Each row carries tabId -1, its array index as position and no data, and only the row
            // at the current index starts selected.
            item = new TempoItem(-1, tempoLabels[i], i, null, i == tempoIndex);
            items.add(item);
        }
        Activity cAct = ActivityStack.getCurrentActivity();
        if (cAct == null || cAct.isFinishing()) {
            return;
        }
        final TempoAdapter adapter = new TempoAdapter(context, items);
        BaseBottomDialog baseBottomDialog = new BaseBottomDialog(cAct, adapter) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clearing every flag before setting the tapped one keeps exactly one row checked,
                // and the tapped position becomes the new tempo index.
                for (BaseDialogModel item : items) {
                    ((TempoItem) item).selected = false;
                }
                ((TempoItem) items.get(position)).selected = true;
                setTempoIndex(position);
                adapter.notifyDataSetChanged();
                // Runs after setTempoIndex, so listeners receive the newly chosen multiplier and
                // label pair.
                for (TempoChangeListener listener : listeners) {
                    listener.onTempoChanged(tempoValues[tempoIndex], tempoLabels[tempoIndex]);
                }
                dismiss();
            }
        };
        baseBottomDialog.setCloseBtnText(R.string.framework_dialog_close);

        baseBottomDialog.show();

        // Set after show and fired on every dismissal, whether by tapping a row or the close
        // button; an event is sent only when PlayerControl2 reports a current track, and a type
        // label of 整条试听 is reported as albumType 免费.
        baseBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Track track = PlayerControl2.getCurrentTrack(context);
                if (track != null) {
                    new TraceBuilder().setMetaId(37457).
                            setEventName("dialogClick")
                            .addParam("currPage", "soundPlayPage")
                            .addParam("currTrackName", track.getTrackTitle())
                            .addParam("albumType", AlbumPurchaseHelper.getTrackTypeLabel(track).equals("整条试听") ? "免费" : AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("trackType", AlbumPurchaseHelper.getTrackTypeLabel(track))
                            .addParam("currTrackId", "" + track.getDataId())
                            .addParam("currAlbumId", "" + (track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : ""))
                            .addParam("currAlbumName", track.getAlbum() != null ? track.getAlbum().getAlbumTitle() : "").send();
                }
            }
        });


    }


    public interface TempoChangeListener {
        void onTempoChanged(float truly, String label);
    }

    /**
     * The instance is created when Holder is first loaded by getInstance, which the JVM's class
     * initialization makes lazy and thread-safe.
     */
    private static class Holder {
        static PlaybackTempoManager INSTANCE = new PlaybackTempoManager();
    }

    /**
     * Reuses the base bottom-dialog adapter and adds a check icon drawn from each item's selected
     * flag.
     */
    static class TempoAdapter extends BaseBottonDialogAdapter {

        TempoAdapter(Context context, List<BaseDialogModel> items) {
            super(context, items);
        }

        @Override
        public void bindExtraView(HolderAdapter.ViewHolder2 holder, BaseDialogModel model, int position) {
            ((TempoViewHolder) holder).checkIcon.setImageResource(((TempoItem) model).selected ? R.drawable.framework_radio_check : R.drawable.framework_radio_uncheck);

        }

        @Override
        public int getConvertViewId(int position) {
            return R.layout.framework_item_tempo_bottom_dialog;
        }

        @Override
        public HolderAdapter.ViewHolder2 buildHolder(View convertView, int position) {
            return new TempoViewHolder(convertView);
        }

        /**
         * Fills the base holder's item, title, titleExtra and icon fields from the tempo row
         * layout, plus the check icon.
         */
        static class TempoViewHolder extends ViewHolder {

            private ImageView checkIcon;

            public TempoViewHolder(View item) {
                super(item);
                this.item = item;
                title = item.findViewById(R.id.framework_tv_title);
                titleExtra = item.findViewById(R.id.framework_tv_title_extra);
                icon = item.findViewById(R.id.framework_iv_icon);
                checkIcon = item.findViewById(R.id.framework_iv_checked);
            }
        }
    }

    /**
     * A non-static inner class, so each item keeps a reference to the manager; selected is changed
     * in place by the dialog's click handler.
     */
    class TempoItem extends BaseDialogModel {

        public TempoItem(int tabId, String tabName, int position, Object data, boolean select) {
            super(tabId, tabName, position, data);
            this.selected = select;

        }

        public boolean selected;

    }


}
