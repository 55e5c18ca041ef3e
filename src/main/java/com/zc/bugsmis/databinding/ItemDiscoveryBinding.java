/*
 * Declares the typed handle for the item_discovery layout. It exposes the tvTagName TextView and
 * holds two bindable variables, a DiscoveryRecommendAlbums bean and an ImageUtils value. Its
 * static factories either inflate the layout or wrap an existing view. The getters return the
 * stored fields directly, while the abstract setters leave it to the subclass to decide how a new
 * value reaches the views. Every factory ends in a ViewDataBinding call keyed by
 * R.layout.item_discovery, and that layout id selects which concrete binding is built.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ximalaya.ting.android.opensdk.model.album.DiscoveryRecommendAlbums;
import com.zc.bugsmis.R;
import com.zc.bugsmis.utils.ImageUtils;

public abstract class ItemDiscoveryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTagName;

  /**
   * The last value handed to setBean, read by the subclass when it binds; it stays null until a
   * setter runs.
   */
  @Bindable
  protected DiscoveryRecommendAlbums mBean;

  @Bindable
  protected ImageUtils mImgPersent;

  protected ItemDiscoveryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTagName = tvTagName;
  }

  public abstract void setImgPersent(@Nullable ImageUtils ImgPersent);

  @Nullable
  public DiscoveryRecommendAlbums getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable DiscoveryRecommendAlbums Bean);

  @Nullable
  public ImageUtils getImgPersent() {
    return mImgPersent;
  }

  /**
   * Uses the default binding component. The layout is added to root only when attachToRoot is
   * true; otherwise root only supplies layout parameters for the inflated view.
   */
  @NonNull
  public static ItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiscoveryBinding>inflateInternal(inflater, R.layout.item_discovery, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDiscoveryBinding>inflateInternal(inflater, R.layout.item_discovery, null, false, component);
  }

  /**
   * Expects view to be the root of an inflated item_discovery layout and uses the default
   * component.
   */
  public static ItemDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemDiscoveryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for this layout id is an ItemDiscoveryBinding.
    return (ItemDiscoveryBinding)bind(component, view, R.layout.item_discovery);
  }
}
