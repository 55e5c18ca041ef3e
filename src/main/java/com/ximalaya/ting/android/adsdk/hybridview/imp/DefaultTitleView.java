/*
 * Title bar for the hybrid view. It inflates its layout by resource name, wires the back and close
 * buttons to the host, and lazily inflates a progress bar from a ViewStub. Back first asks the
 * back listener, then the host's history, and closes the host only when neither handles it. Menu
 * items are kept in a list keyed by itemTag. Adding, replacing or removing an item updates the
 * list and then calls refreshMenu, which re-adds each item's view to actionContainer in list
 * order. onGlobalLayout adjusts the title's maximum width from the screen width and the visible
 * buttons.
 */
package com.ximalaya.ting.android.adsdk.hybridview.imp;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.base.util.InflaterUtil;
import com.ximalaya.ting.android.adsdk.base.util.ResourceUtil;
import com.ximalaya.ting.android.adsdk.hybridview.AdSdkContext;
import com.ximalaya.ting.android.adsdk.hybridview.view.HybridView;
import com.ximalaya.ting.android.adsdk.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.adsdk.hybridview.view.TitleView;

import java.io.File;
import java.util.LinkedList;

public class DefaultTitleView extends RelativeLayout implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, TitleView {
    /**
     * Optional hook that gets the first chance to handle a back tap.
     */
    protected TitleView.OnBackListener backListener;
    protected View backButton;
    protected View closeButton;
    protected ViewGroup actionContainer;
    protected ImageView iconView;
    /**
     * Stays null until the first addMenuItem call; each method that reads it checks for null.
     */
    protected LinkedList<MenuItemHolder> menuItems;
    protected HybridView host;
    protected TextView titleView;
    protected ProgressBar progressBar;

    public DefaultTitleView(Context context, HybridView hybridView) {
        super(context);
        this.host = hybridView;
        InflaterUtil.wrap(LayoutInflater.from(context)).inflate(ResourceUtil.getLayoutId(context, "xm_ad_view_hybrid_title"), this);
        this.titleView = (TextView) findViewById(ResourceUtil.getId(context, "comp_actionbar_title"));
        this.backButton = findViewById(ResourceUtil.getId(context, "comp_actionbar_back"));
        this.backButton.setOnClickListener(this);
        this.closeButton = findViewById(ResourceUtil.getId(context, "comp_actionbar_close"));
        this.closeButton.setOnClickListener(this);
        this.iconView = (ImageView) findViewById(ResourceUtil.getId(context, "iv_comp_back"));
        this.actionContainer = (ViewGroup) findViewById(ResourceUtil.getId(context, "comp_actionbar_content"));
    }

    @Override
    public void onGlobalLayout() {
        // Worked example: density 3 gives a 480px floor; with a 1080px screen and 144px back and
        // close buttons, 1080 - 2*288 = 504, so the max width becomes 504.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int maxTitleWidth = getMaxTitleWidth(getContext());
        int buttonsWidth = 0;
        if (this.backButton != null && this.backButton.getVisibility() == View.VISIBLE) {
            buttonsWidth = 0 + this.backButton.getWidth();
        }
        if (this.closeButton != null && this.closeButton.getVisibility() == View.VISIBLE) {
            buttonsWidth += this.closeButton.getWidth();
        }
        // The button width is subtracted twice, reserving the same room on both sides of the
        // title; the density-based floor wins when that leaves less room.
        maxTitleWidth = Math.max(maxTitleWidth, screenWidth - (buttonsWidth * 2));
        // Compared first because setMaxWidth requests a new layout, which would fire this listener
        // again on every pass.
        if (!(this.titleView == null || maxTitleWidth == this.titleView.getMaxWidth())) {
            this.titleView.setMaxWidth(maxTitleWidth);
        }
    }

    /**
     * Returns 240 when there is no context; otherwise 160dp rounded to pixels, for example density
     * 2.75 gives 440.5 + 0.5, truncated to 441.
     */
    private static int getMaxTitleWidth(Context context) {
        if (context == null) {
            return 240;
        }
        return (int) ((context.getResources().getDisplayMetrics().density * 160.0f) + 0.5f);
    }

    @Override
    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
            // Setting any title, even an empty one, makes the title visible.
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void setLoadingProgress(int progress) {
        // The first call inflates the bar from its stub; if the stub cannot be found, the progress
        // is ignored.
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setTitleState(int visibility) {
        setVisibility(visibility);
    }

    @Override
    public void setProgressBarState(int visibility) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void addMenuItem(MenuItemHolder menuItemHolder) {
        if (this.menuItems == null) {
            this.menuItems = new LinkedList<>();
        }
        // An item whose tag already exists is replaced at its current position; a new tag goes to
        // the front. Stored items need non-null tags, because equals is called on them.
        boolean replaced = false;
        for (int i = 0; i < this.menuItems.size(); i++) {
            if (this.menuItems.get(i).itemTag.equals(menuItemHolder.itemTag)) {
                this.menuItems.set(i, menuItemHolder);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            // Adding A and then B gives the list [B, A], and refreshMenu adds the views in that
            // order.
            this.menuItems.addFirst(menuItemHolder);
        }
        refreshMenu();
    }

    @Override
    public final MenuItemHolder getMenuItem(String itemTag) {
        if (this.menuItems == null) {
            return null;
        }
        for (int i = 0; i < this.menuItems.size(); i++) {
            MenuItemHolder menuItemHolder = this.menuItems.get(i);
            if (menuItemHolder.itemTag.equals(itemTag)) {
                return menuItemHolder;
            }
        }
        return null;
    }

    // The progress bar is inflated lazily from its ViewStub
    private ProgressBar getProgressBar() {
        if (this.progressBar != null) {
            return this.progressBar;
        }
        // Once inflated, the stub leaves the hierarchy, so later calls rely on the cached field
        // instead of this lookup.
        ViewStub viewStub = (ViewStub) findViewById(ResourceUtil.getId(getContext(), "vs_progress_bar"));
        if (viewStub != null) {
            viewStub.setLayoutResource(ResourceUtil.getLayoutId(getContext(), "xm_ad_view_hybrid_progress"));
            viewStub.setLayoutInflater(InflaterUtil.wrap(LayoutInflater.from(getContext())));
            View inflated = viewStub.inflate();
            if (inflated != null) {
                this.progressBar = (ProgressBar) inflated.findViewById(ResourceUtil.getId(getContext(), "hybrid_loading_progressbar"));
            }
        }
        return this.progressBar;
    }

    @Override
    public void setCloseState(int visibility) {
        // A visible close button limits the title to 200dp, and a hidden one allows 260dp; a later
        // onGlobalLayout pass may change this again. titleView must be non-null here, since it is
        // used without a check.
        if (visibility == View.VISIBLE) {
            this.titleView.setMaxWidth(CollectionUtils.dp2px(getContext(), 200.0f));
        } else {
            this.titleView.setMaxWidth(CollectionUtils.dp2px(getContext(), 260.0f));
        }
        if (this.closeButton != null) {
            this.closeButton.setVisibility(visibility);
        }
    }

    @Override
    public final void removeMenuItem(String itemTag) {
        if (this.menuItems != null) {
            for (int i = 0; i < this.menuItems.size(); i++) {
                // Only the first item with the matching tag is removed.
                if (this.menuItems.get(i).itemTag.equals(itemTag)) {
                    this.menuItems.remove(i);
                    // The view is removed directly because refreshMenu only handles items still in
                    // the list.
                    View removedView = this.actionContainer != null ? this.actionContainer.findViewWithTag(itemTag) : null;
                    if (removedView != null) {
                        this.actionContainer.removeView(removedView);
                    }
                    refreshMenu();
                    return;
                }
            }
        }
    }

    @Override
    public void setOnBackListener(TitleView.OnBackListener onBackListener) {
        this.backListener = onBackListener;
    }

    @Override
    public final void clearMenuItems() {
        if (this.menuItems != null) {
            this.menuItems.clear();
            refreshMenu();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared through a by-name resource lookup at click time, matching how the
        // buttons were found in the constructor.
        if (id == ResourceUtil.getId(getContext(), "comp_actionbar_back")) {
            // If the listener returns true, it has consumed the tap; otherwise the host goes back,
            // and when it has no history (goBack returns false), the host is closed.
            if (this.backListener == null || !this.backListener.onBack()) {
                if (this.host != null && !this.host.goBack()) {
                    this.host.close();
                }
            }
        } else if (id == ResourceUtil.getId(getContext(), "comp_actionbar_close") && this.host != null) {
            this.host.close();
        }
    }

    private void refreshMenu() {
        if (this.menuItems != null && this.menuItems.size() != 0 && this.actionContainer != null) {
            // Each pass removes and re-adds every item's view, so the children follow list order
            // after any other children of the container.
            for (final MenuItemHolder menuItemHolder : this.menuItems) {
                View oldView = this.actionContainer.findViewWithTag(menuItemHolder.itemTag);
                if (oldView != null) {
                    this.actionContainer.removeView(oldView);
                }
                // An item's own view is reused as given; otherwise the default text-and-icon
                // layout is inflated and filled in.
                View view = menuItemHolder._selfView;
                if (view == null) {
                    view = InflaterUtil.wrap(LayoutInflater.from(getContext())).inflate(ResourceUtil.getLayoutId(getContext(), "xm_ad_component_actionbar_menu_text_and_icon"), null);
                    TextView textView = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "comp_actionbar_text"));
                    ImageView imageView = (ImageView) view.findViewById(ResourceUtil.getId(getContext(), "comp_actionbar_icon"));
                    if (!TextUtils.isEmpty(menuItemHolder.title)) {
                        imageView.setContentDescription(menuItemHolder.title);
                    }
                    textView.setText(menuItemHolder.title);
                    // Style 1 shows the text and the icon each when present. Any other style shows
                    // only the icon, and falls back to the text when there is no icon.
                    if (menuItemHolder.style == 1) {
                        if (TextUtils.isEmpty(menuItemHolder.title)) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                        }
                        // -1 keeps the layout's default text colour.
                        if (menuItemHolder.textColor != -1) {
                            textView.setTextColor(menuItemHolder.textColor);
                        }
                        if (TextUtils.isEmpty(menuItemHolder.icon)) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            loadIcon(imageView, menuItemHolder.icon);
                        }
                    } else {
                        textView.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(menuItemHolder.icon)) {
                            imageView.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            loadIcon(imageView, menuItemHolder.icon);
                        }
                    }
                }
                // The right padding is 20 raw pixels, not dp. The tag is what findViewWithTag uses
                // to find the view again on the next refresh or removal.
                view.setPadding(0, 0, 20, 0);
                view.setTag(menuItemHolder.itemTag);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        menuItemHolder.onMenuItemClicked();
                    }
                });
                // Wrap-content width and full container height for every item.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.actionContainer.addView(view, layoutParams);
            }
        }
    }

    // Remote icons go through the SDK image loader, local paths are decoded, anything else is a drawable name
    private void loadIcon(ImageView imageView, String icon) {
        if (!TextUtils.isEmpty(icon)) {
            // A prefix test: any string starting with http, which includes https, goes to the
            // SDK's image loader callback.
            if (icon.startsWith("http") || icon.startsWith("https")) {
                AdSdkContext.getInitCallback().loadImage(imageView, icon);
            } else if (isLocalFile(icon)) {
                try {
                    imageView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(icon)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Anything that is neither a URL nor an existing file is treated as a drawable
                // name and resolved through AdSdkContext.
                imageView.setImageResource(AdSdkContext.getResourceId(icon, "drawable"));
            }
        }
    }

    private static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile is already false for a missing path, so directories and missing paths both return
        // false.
        if (file.isFile() && file.exists()) {
            return true;
        }
        return false;
    }
}
