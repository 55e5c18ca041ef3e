/*
 * Declares the typed handle for the item_friend layout: six public view references (two
 * ImageViews, three TextViews and an HWTextView) plus one bindable FriendsBean variable. The
 * constructor only stores views that a subclass passes in, and setBean is abstract, so the path
 * from bean to views depends on that subclass. The static inflate and bind factories go through
 * ViewDataBinding with R.layout.item_friend, which selects the concrete binding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.FriendsBean;
import com.belvelia.zc.model_comm.widget.HWTextView;

public abstract class ItemFriendBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgItemHeader;

  @NonNull
  public final ImageView imgItemSex;

  @NonNull
  public final TextView tvItemFriendGold;

  @NonNull
  public final TextView tvItemFriendVaild;

  @NonNull
  public final TextView tvItemName;

  /**
   * Typed as HWTextView rather than TextView, so its own methods can be called without a cast.
   */
  @NonNull
  public final HWTextView tvItemUserLevel;

  /**
   * Holds the last value passed to setBean and is null until then.
   */
  @Bindable
  protected FriendsBean mBean;

  /**
   * The views arrive already resolved from the inflated layout; each field is final and is set
   * once, here.
   */
  protected ItemFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgItemHeader, ImageView imgItemSex, TextView tvItemFriendGold,
      TextView tvItemFriendVaild, TextView tvItemName, HWTextView tvItemUserLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgItemHeader = imgItemHeader;
    this.imgItemSex = imgItemSex;
    this.tvItemFriendGold = tvItemFriendGold;
    this.tvItemFriendVaild = tvItemFriendVaild;
    this.tvItemName = tvItemName;
    this.tvItemUserLevel = tvItemUserLevel;
  }

  @Nullable
  public FriendsBean getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable FriendsBean Bean);

  /**
   * Uses the default component and adds the layout to root only when attachToRoot is true.
   */
  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFriendBinding>inflateInternal(inflater, R.layout.item_friend, root, attachToRoot, component);
  }

  /**
   * Returns a detached root that the caller must add to a parent.
   */
  @NonNull
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFriendBinding>inflateInternal(inflater, R.layout.item_friend, null, false, component);
  }

  /**
   * view must be the root of an inflated item_friend layout.
   */
  public static ItemFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found for R.layout.item_friend is an ItemFriendBinding.
    return (ItemFriendBinding)bind(component, view, R.layout.item_friend);
  }
}
