/*
 * Exposes the item_welfare_read layout's itemGet TextView and the WelfareReadEntity bound to it.
 * Instances are made by inflating that layout or by binding an existing root view. The factories
 * delegate to ViewDataBinding, which creates the concrete subclass. That subclass implements
 * setBean and writes the entity's fields into the row.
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

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.WelfareReadEntity;

public abstract class ItemWelfareReadBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemGet;

  /**
   * Holds the last entity passed to setBean; it is null before any call, and the subclass reads it
   * while binding.
   */
  @Bindable
  protected WelfareReadEntity mBean;

  /**
   * itemGet arrives from the subclass, which finds it by id rather than by binding tag.
   */
  protected ItemWelfareReadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemGet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGet = itemGet;
  }

  public abstract void setBean(@Nullable WelfareReadEntity bean);

  @Nullable
  public WelfareReadEntity getBean() {
    return mBean;
  }

  /**
   * A non-null root with attachToRoot false only provides layout parameters; the view is returned
   * unattached.
   */
  @NonNull
  public static ItemWelfareReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWelfareReadBinding>inflateInternal(inflater, R.layout.item_welfare_read, root, attachToRoot, component);
  }

  /**
   * Uses no parent, so the inflated root has no container layout parameters.
   */
  @NonNull
  public static ItemWelfareReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWelfareReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWelfareReadBinding>inflateInternal(inflater, R.layout.item_welfare_read, null, false, component);
  }

  /**
   * Expects the root view of an inflated item_welfare_read layout.
   */
  public static ItemWelfareReadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWelfareReadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWelfareReadBinding)bind(component, view, R.layout.item_welfare_read);
  }
}
