/*
 * Shows a dialog with no title bar, a close button and a list of one recommended album. Once the
 * view exists, it takes the album id of the sound cached as currently playing, asks AlbumCache to
 * load albums for it, and shows only the first result in a RecyclerView. An empty result or a load
 * error hides both the tip and the list. Both callbacks check canUpdateUi first, since the load
 * can finish after the dialog is gone.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.RecommendAdapter;
import com.ximalaya.ting.android.miyataopensdk.fragment.playpage.cache.PlayingSoundCache;
import com.ximalaya.ting.android.miyataopensdk.framework.data.model.PlayingSoundInfo;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.AlbumCache;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class PlayNoCopyRightDialog extends BaseDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecommendAdapter adapter;


    public static final String TAG = PlayNoCopyRightDialog.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.framework_dialog, R.style.framework_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before any content is added, which is why it is done
        // here at view creation.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        final Window window = getDialog().getWindow();
        // Without a window there is nothing to host the layout, so the dialog dismisses itself
        // without saving state and returns no view.
        if (window == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View decorView = window.findViewById(android.R.id.content);
        // Inflating against the window's content area with attachToRoot false applies the layout
        // params from the XML, while leaving the attaching to the fragment.
        return inflater.inflate(R.layout.dialog_no_copy_right, (ViewGroup) decorView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.framework_iv_close).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.framework_play_recommend_recycler);
        final View tipLayout = findViewById(R.id.framework_recommend_tip_layout);
        // Turning off change animations stops a row from flashing when the adapter updates it in
        // place.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new RecommendAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.drawable.framework_rect_radius_4_color_efefef);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        PlayingSoundInfo playingSoundInfo = PlayingSoundCache.getInstance().getCurrentSoundInfo();
        AlbumCache.getInstance().loadAlbums(1, playingSoundInfo.albumId, new IDataCallBack<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albums) {
                if (!canUpdateUi()) {
                    return;
                }
                // Only the first album is kept, even when more come back.
                if (albums != null && albums.size() > 0) {
                    List<Album> requestAlbums = new ArrayList<>();
                    requestAlbums.add(albums.get(0));
                    adapter.setAlbums(requestAlbums);
                } else {
                    tipLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!canUpdateUi()) {
                    return;
                }
                tipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that the repeat-click filter rejects are ignored.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        if (v.getId() == R.id.framework_iv_close) {
            dismiss();
        }
    }
}
