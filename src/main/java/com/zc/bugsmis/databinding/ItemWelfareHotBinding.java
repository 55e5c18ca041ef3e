/*
 * Exposes the views of the item_welfare_hot layout, an image view and a name text view, together
 * with the WelfareHotEntity shown in them. Instances are created either by inflating that layout
 * or by binding a root view that is already inflated. Every factory ends in the ViewDataBinding
 * helpers, which build the concrete subclass. setBean is left to that subclass, which also
 * schedules the view update.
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
import com.zc.bugsmis.model.WelfareHotEntity;

public abstract class ItemWelfareHotBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemWelfareImg;

  @NonNull
  public final TextView itemWelfareName;

  /**
   * Holds the last entity given to setBean; it is null until one is set, and the subclass reads it
   * during executeBindings.
   */
  @Bindable
  protected WelfareHotEntity mBean;

  /**
   * Receives the views that the subclass pulled out of its mapped bindings array, in the order
   * image, then name.
   */
  protected ItemWelfareHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemWelfareImg, TextView itemWelfareName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemWelfareImg = itemWelfareImg;
    this.itemWelfareName = itemWelfareName;
  }

  public abstract void setBean(@Nullable WelfareHotEntity bean);

  @Nullable
  public WelfareHotEntity getBean() {
    return mBean;
  }

  /**
   * With attachToRoot false, a non-null root only supplies layout parameters and the new view is
   * not added to it.
   */
  @NonNull
  public static ItemWelfareHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWelfareHotBinding>inflateInternal(inflater, R.layout.item_welfare_hot, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ItemWelfareHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWelfareHotBinding>inflateInternal(inflater, R.layout.item_welfare_hot, null, false, component);
  }

  /**
   * Expects the root view of an inflated item_welfare_hot layout.
   */
  public static ItemWelfareHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWelfareHotBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWelfareHotBinding)bind(component, view, R.layout.item_welfare_hot);
  }
}
