/*
 * Declares the typed handle for the item_live layout. It exposes a RoundedImageView and two
 * TextViews, for the name and the program name, and it holds two bindable variables, a Radio bean
 * and an ImageUtils value. The getters return the stored fields as they are, and the abstract
 * setters leave the update path to the subclass. All static factories end in ViewDataBinding calls
 * keyed by R.layout.item_live.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.zc.bugsmis.R;
import com.zc.bugsmis.utils.ImageUtils;

public abstract class ItemLiveBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView assetsImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView programName;

  /**
   * The Radio whose radio name and program name fill the name and programName views.
   */
  @Bindable
  protected Radio mBean;

  @Bindable
  protected ImageUtils mImgPersent;

  /**
   * Stores the three views that a subclass resolved from the layout; each field is final and
   * assigned once.
   */
  protected ItemLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView assetsImg, TextView name, TextView programName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetsImg = assetsImg;
    this.name = name;
    this.programName = programName;
  }

  public abstract void setImgPersent(@Nullable ImageUtils ImgPersent);

  @Nullable
  public Radio getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable Radio Bean);

  @Nullable
  public ImageUtils getImgPersent() {
    return mImgPersent;
  }

  /**
   * Uses the default component and adds the layout to root only when attachToRoot is true.
   */
  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLiveBinding>inflateInternal(inflater, R.layout.item_live, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller has to attach the returned root view.
   */
  @NonNull
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLiveBinding>inflateInternal(inflater, R.layout.item_live, null, false, component);
  }

  /**
   * Expects the root view of an inflated item_live layout.
   */
  public static ItemLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding registered for R.layout.item_live is an ItemLiveBinding.
    return (ItemLiveBinding)bind(component, view, R.layout.item_live);
  }
}
