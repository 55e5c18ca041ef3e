/*
 * Declares the typed handle for the item_money_out layout. It exposes three TextViews (cny,
 * energy, gold) and the LinearLayout llMoneyBg, and it holds one bindable
 * MoneyOutEntity.DataBean.WithdrawTypesBean. The getter returns the stored bean, and the abstract
 * setBean leaves the path from bean to views to the subclass. Every static factory resolves
 * through ViewDataBinding with R.layout.item_money_out, which selects the concrete binding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.zc.bugsmis.model.MoneyOutEntity;

public abstract class ItemMoneyOutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cny;

  @NonNull
  public final TextView energy;

  @NonNull
  public final TextView gold;

  /**
   * Exposed as a public final field, so callers reach the container directly without a view
   * lookup.
   */
  @NonNull
  public final LinearLayout llMoneyBg;

  /**
   * Holds the last value passed to setBean; null until then.
   */
  @Bindable
  protected MoneyOutEntity.DataBean.WithdrawTypesBean mBean;

  /**
   * Stores the four views that a subclass resolved from the inflated layout; each is assigned
   * once.
   */
  protected ItemMoneyOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cny, TextView energy, TextView gold, LinearLayout llMoneyBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cny = cny;
    this.energy = energy;
    this.gold = gold;
    this.llMoneyBg = llMoneyBg;
  }

  @Nullable
  public MoneyOutEntity.DataBean.WithdrawTypesBean getBean() {
    return mBean;
  }

  public abstract void setBean(@Nullable MoneyOutEntity.DataBean.WithdrawTypesBean Bean);

  /**
   * Uses the default component and adds the layout to root only when attachToRoot is true.
   */
  @NonNull
  public static ItemMoneyOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMoneyOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMoneyOutBinding>inflateInternal(inflater, R.layout.item_money_out, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root view still needs to be attached.
   */
  @NonNull
  public static ItemMoneyOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemMoneyOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMoneyOutBinding>inflateInternal(inflater, R.layout.item_money_out, null, false, component);
  }

  /**
   * view must be the root of an inflated item_money_out layout.
   */
  public static ItemMoneyOutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemMoneyOutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding registered for R.layout.item_money_out is an
    // ItemMoneyOutBinding.
    return (ItemMoneyOutBinding)bind(component, view, R.layout.item_money_out);
  }
}
