/*
 * Declares the typed handle for the item_lucky_his layout, which carries one bindable
 * AllLuckyResult.DataBean and no public view fields. The getter returns the stored bean, and the
 * abstract setBean leaves the update path to the subclass. The static inflate and bind factories
 * go through ViewDataBinding with R.layout.item_lucky_his, which picks the concrete binding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.AllLuckyResult;

public abstract class ItemLuckyHisBinding extends ViewDataBinding {
  /**
   * The bean whose content and creation time are shown in the item's texts; it is null until
   * setBean runs.
   */
  @Bindable
  protected AllLuckyResult.DataBean mBean;

  /**
   * Takes no view arguments: the layout's bound views stay private to the subclass.
   */
  protected ItemLuckyHisBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public AllLuckyResult.DataBean getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable AllLuckyResult.DataBean Bean);

  /**
   * Uses the default component and adds the layout to root only when attachToRoot is true.
   */
  @NonNull
  public static ItemLuckyHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemLuckyHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLuckyHisBinding>inflateInternal(inflater, R.layout.item_lucky_his, root, attachToRoot, component);
  }

  /**
   * Returns an unattached root that the caller must add to a parent.
   */
  @NonNull
  public static ItemLuckyHisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemLuckyHisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLuckyHisBinding>inflateInternal(inflater, R.layout.item_lucky_his, null, false, component);
  }

  /**
   * view must be the root of an inflated item_lucky_his layout.
   */
  public static ItemLuckyHisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemLuckyHisBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding registered for this layout id is an ItemLuckyHisBinding.
    return (ItemLuckyHisBinding)bind(component, view, R.layout.item_lucky_his);
  }
}
