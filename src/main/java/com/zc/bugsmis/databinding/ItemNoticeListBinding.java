/*
 * Gives typed access to the notice-list item layout: a public title text view plus a bindable
 * record bean, with static factories that inflate the layout or attach to an existing view. Each
 * overload without a component fills in DataBindingUtil's default component. The inflate paths end
 * at inflateInternal with R.layout.item_notice_list, and bind goes through the base bind lookup
 * and casts the result. setBean is left abstract for a subclass to implement.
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
import com.zc.bugsmis.model.RecordEntity;

public abstract class ItemNoticeListBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMomo;

  @Bindable
  protected RecordEntity.DataBean.RecordsBean mBean;

  protected ItemNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvMomo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMomo = tvMomo;
  }

  public abstract void setBean(@Nullable RecordEntity.DataBean.RecordsBean Bean);

  @Nullable
  public RecordEntity.DataBean.RecordsBean getBean() {
    return mBean;
  }

  @NonNull
  public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the Object-typed overload, so every inflate path reaches the same
    // inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNoticeListBinding>inflateInternal(inflater, R.layout.item_notice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached, and the caller decides where to
    // add it.
    return ViewDataBinding.<ItemNoticeListBinding>inflateInternal(inflater, R.layout.item_notice_list, null, false, component);
  }

  public static ItemNoticeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ItemNoticeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind builds the binding for the item_notice_list layout id, and the cast narrows it
    // to this type.
    return (ItemNoticeListBinding)bind(component, view, R.layout.item_notice_list);
  }
}
