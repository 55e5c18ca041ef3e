/*
 * Hosts an ad video inside a RelativeLayout: a background image, a first-frame cover image, a
 * loading spinner, and a player view placed just below the cover, all driven by an
 * AdVideoController. bindAdData stores the model and MediaItemInfo, starts loading the cover
 * image, and then binds the controller. Full-screen items bind it only after a thumbnail attempt.
 * videoId is shared state: each bind replaces it, and the cover response and onVideoStarted
 * compare their own id against it, so results from an earlier binding are dropped. A start for the
 * current id hides the cover and the spinner.
 */
package com.ximalaya.ting.android.adsdk.videoui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.adsdk.XmAdSdk;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.base.video.AdBaseVideoView;
import com.ximalaya.ting.android.adsdk.base.video.MediaItemInfo;
import com.ximalaya.ting.android.adsdk.base.video.PlayerControl;
import com.ximalaya.ting.android.adsdk.base.video.VideoSizeListener;
import com.ximalaya.ting.android.adsdk.base.video.VideoStateListener;
import com.ximalaya.ting.android.adsdk.bridge.inner.model.BaseAdSDKAdapterModel;
import com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig.IImageSource;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;
import com.ximalaya.ting.android.adsdk.helper.AdModelConverter;
import com.ximalaya.ting.android.adsdk.helper.DebugAssert;
import com.ximalaya.ting.android.adsdk.response.AdModel;

/**
 * Passed to AdVideoController as its VideoStartListener when the controller is built in initViews.
 */
public class AdVideoView extends RelativeLayout implements VideoStartListener {

    /**
     * Package-private so BlurBackgroundTask can set its blurred background.
     */
    ImageView firstFrameView;
    public AdVideoController controller;
    private ImageView backgroundView;
    private ProgressBar loadingBar;
    private VideoThumbnailLoader coverLoader;
    /**
     * Id of the item bound most recently. Async callbacks carry their own id and act only when it
     * still matches this one.
     */
    private long videoId;
    private MediaItemInfo videoParam;
    private BaseAdSDKAdapterModel adModel;

    public AdVideoView(Context context) {
        super(context);
        initViews(context, null);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        // Stays false when attrs is null or the styleable lookup throws; the exception is only
        // printed.
        boolean useSurfaceView = false;
        try {
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "AdVideoView"));
                useSurfaceView = typedArray.getBoolean(ResourceUtil.getStyleableIndex(context, "AdVideoView_adVideoUseSurfaceView"), false);
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater = InflaterUtil.wrap(layoutInflater);
        // With attachToRoot true, inflate returns the root passed in, so rootView is this view
        // itself and the layout's children become its children.
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_video_ad_cover_lay"), this, true);
        backgroundView = (ImageView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_video_bg"));
        firstFrameView = (ImageView) findViewById(ResourceUtil.getId(getContext(), "xm_ad_video_first_frame"));

        AdBaseVideoView baseVideoView = new AdBaseVideoView(getContext(), useSurfaceView);
        // Inserting at the first-frame view's index puts the player just below it in drawing
        // order, so the cover hides the video until onVideoStarted hides the cover. If
        // firstFrameView is not a direct child, indexOfChild gives -1 and addView appends at the
        // end.
        int index = rootView.indexOfChild(firstFrameView);
        rootView.addView(baseVideoView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingBar = (ProgressBar) findViewById(ResourceUtil.getId(getContext(), "host_ad_video_loading"));
        View topLay = findViewById(ResourceUtil.getId(getContext(), "host_ad_video_top_lay"));
        // The controller receives the player view, the top control layout, the end-card stub, and
        // this view as its start listener.
        controller = new AdVideoController(baseVideoView, topLay, (ViewStub) findViewById(ResourceUtil.getId(getContext(), "xm_ad_video_end_card_stub")), this);
        coverLoader = new VideoThumbnailLoader();
    }

    public final void setAdDataFromModel(AdModel adModel, MediaItemInfo mediaParam){
        this.bindAdData(AdModelConverter.toBaseModel(adModel),mediaParam);
    }

    /**
     * Order matters here. adModel, videoParam and videoId are set before loadCoverImage runs,
     * because it reads videoParam for showControls and muted and captures videoId for its
     * stale-response check.
     */
    public final void bindAdData(BaseAdSDKAdapterModel adModel,MediaItemInfo param){
        this.adModel = adModel;
        videoParam = param;
        DebugAssert.checkNotNull(param,"VideoParam \u4e0d\u80fd\u4e3anull");
        // Called before coverUrl and id are read from param.
        param.applyOptionFields();
        String cover = param.coverUrl;
        videoId = param.id;
        // Clears the previous item's image so it does not linger while the new cover loads.
        backgroundView.setImageBitmap(null);
        loadCoverImage(cover,videoId);
        setVideoData(param);
    }

    public void setVideoStateChangeCallback(VideoStateListener playerListener) {
        controller.playerListener = playerListener;
    }

    public void setVideoSizeChangeCallBack(VideoSizeListener videoSizeChangeListener){
        controller.sizeChangeListener = videoSizeChangeListener;
    }

    private void beginSeeking() {
        controller.fullScreen = true;
    }

    /**
     * Full-screen items first try to load a thumbnail, and the thumbnail callbacks bind the
     * controller. Other items bind at once.
     */
    private void setVideoData(final MediaItemInfo videoParam) {
        // backgroundView stays hidden unless a thumbnail bitmap arrives.
        backgroundView.setVisibility(INVISIBLE);
        if (videoParam.fullScreen) {
            ThumbnailCallback thumbnailCallback = new ThumbnailCallback() {
                @Override
                public void onThumbnail(Bitmap thumbnail) {
                    if (thumbnail != null) {
                        backgroundView.setBackground(new BitmapDrawable(thumbnail));
                        backgroundView.setVisibility(VISIBLE);
                    }
                    // Set to true whether or not the delivered bitmap was null.
                    videoParam.hasThumbnail = true;
                    controller.bindAd(adModel,videoParam);
                }

                @Override
                public void onNoThumbnail() {
                    //无缩略图文件
                    backgroundView.setVisibility(INVISIBLE);
                    controller.bindAd(adModel,videoParam);
                }
            };
            // An empty url skips the task and takes the no-thumbnail path synchronously, so the
            // controller is still bound.
            if(TextUtils.isEmpty(videoParam.url)){
                thumbnailCallback.onNoThumbnail();
                return;
            }

            // Runs the thumbnail task through TaskManager at its highest priority; the callback
            // above finishes the binding.
            TaskManager.getInstance().runMaxPriority(new ThumbnailLoadTask(coverLoader, videoParam, thumbnailCallback));
        } else {
            controller.bindAd(adModel,videoParam);
        }
    }

    /**
     * id is captured so the response below can be compared with videoId as it stands when the
     * response arrives.
     */
    private void loadCoverImage(final String coverUrl,final long id) {
        // The spinner is shown only when controls are enabled. It stays until a matching cover
        // response or onVideoStarted hides it.
        if (videoParam != null && videoParam.showControls) {
            loadingBar.setVisibility(VISIBLE);
            loadingBar.setIndeterminate(true);
        } else {
            loadingBar.setVisibility(INVISIBLE);
        }
        boolean muted = (videoParam != null && videoParam.muted);
        // Muted items get a default cover background under the image and an error image for a
        // failed load.
        if (muted) {
            firstFrameView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_default_cover"));
        }
        // Drops the previous drawable and shows the cover view again, since onVideoStarted may
        // have hidden it.
        firstFrameView.setImageDrawable(null);
        firstFrameView.setVisibility(VISIBLE);
        // With no image source configured, no cover is requested and the spinner is left for
        // onVideoStarted to hide.
        if (XmAdSdk.InstanceHolder.get().getImageSource2() != null) {
            IImageSource.Options.Builder builder = new IImageSource.Options.Builder();
            if (muted) {
                builder.errorResId(ResourceUtil.getDrawableId(getContext(), "xm_ad_error_bg"));
            }
            IImageSource.Options options =builder.build();
            XmAdSdk.InstanceHolder.get().getImageSource2().displayImage(coverUrl, firstFrameView, options, new IImageSource.ISourceDisplayCallBack() {
                @Override
                public void onResponse(String url, Drawable drawable) {
                    // Only a response for the current videoId hides the spinner. A response from
                    // an older binding is ignored.
                    if (id != videoId) {
                        return;
                    }
                    if (loadingBar.getVisibility() ==
                            VISIBLE) {
                        loadingBar.setVisibility(INVISIBLE);
                    }
                    showCoverDrawable(drawable);
                }
            });
        }
    }

    /**
     * A null drawable shows the error background instead. For full-screen items, a bitmap cover is
     * blurred by an AsyncTask and later set as the cover's background. The current background is
     * cleared first so the old one does not show in the meantime.
     */
    private void showCoverDrawable(Drawable drawable) {
        if (drawable == null) {
            firstFrameView.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "xm_ad_error_bg"));
            return;
        }
        if (videoParam != null && videoParam.fullScreen) {
            if (drawable instanceof BitmapDrawable) {
                firstFrameView.setBackgroundDrawable(null);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                (new BlurBackgroundTask(this, bitmap)).execute();
            }
        }
    }

    @Override
    public void onVideoStarted(long id) {
        // A start for any other id comes from an earlier binding and is ignored.
        if (id == videoId) {
            firstFrameView.setVisibility(INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            // Stops the indeterminate animation once playback is under way.
            loadingBar.setIndeterminate(false);
        }
    }

    @Override
    public void reloadCover() {
        if (videoParam != null) {
            // Reuses the current videoId, so the reloaded cover passes the stale-response check.
            loadCoverImage(videoParam.coverUrl,videoId);
        }
    }

    /**
     * Exposes the player view as PlayerControl. controller is assigned in initViews, so null comes
     * back only if the public field was later cleared.
     */
    public PlayerControl getAdVideoControl(){
        if(controller != null){
            return controller.baseVideoView;
        }
        return null;
    }
}
