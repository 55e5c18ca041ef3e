/*
 * Gives typed access to the ranking item layout: a rounded image, one text view, and bindable
 * BugsRank and ImageUtils variables. Every static factory resolves R.layout.item_rank. The
 * overloads without a component add DataBindingUtil's default component, and the Object-typed ones
 * call inflateInternal or the base bind and cast the result to this type. Both setters are
 * abstract, and the getters return the fields a subclass stores.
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
import com.zc.bugsmis.R;
import com.zc.bugsmis.model.BugsRank;
import com.zc.bugsmis.utils.ImageUtils;

public abstract class ItemRankBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView assetsImg;

  @NonNull
  public final TextView tvTagName;

  /**
   * The rank entry bound into the row. It is null until a subclass setter stores it.
   */
  @Bindable
  protected BugsRank mBean;

  @Bindable
  protected ImageUtils mImgPersent;

  protected ItemRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView assetsImg, TextView tvTagName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetsImg = assetsImg;
    this.tvTagName = tvTagName;
  }

  public abstract void setBean(@Nullable BugsRank Bean);

  @Nullable
  public BugsRank getBean() {
    return mBean;
  }

  public abstract void setImgPersent(@Nullable ImageUtils ImgPersent);

  @Nullable
  public ImageUtils getImgPersent() {
    return mImgPersent;
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the Object-typed overload, so every inflate path reaches one inflateInternal
    // call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRankBinding>inflateInternal(inflater, R.layout.item_rank, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root view comes back detached for the caller to add.
    return ViewDataBinding.<ItemRankBinding>inflateInternal(inflater, R.layout.item_rank, null, false, component);
  }

  public static ItemRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ItemRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding to build, and the cast narrows it to this
    // class.
    return (ItemRankBinding)bind(component, view, R.layout.item_rank);
  }
}
