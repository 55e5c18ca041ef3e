/*
 * Holds typed references to seven views of the activity_money layout and provides the entry points
 * that create or attach that layout. The views include a RecyclerView, two LinearLayouts and a
 * FrameLayout named feedContainer. The protected constructor receives views a subclass has located
 * and stores each one after the base class is set up. The inflate overloads end in inflateInternal
 * with R.layout.activity_money, and bind wraps an existing tree. The forms without a component
 * argument pass the default component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.bugsmis.R;

public abstract class ActivityMoneyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout feedContainer;

  @NonNull
  public final LinearLayout llOutWx;

  @NonNull
  public final LinearLayout llOutZfb;

  @NonNull
  public final RecyclerView rvMoney;

  @NonNull
  public final TextView tvCny;

  @NonNull
  public final TextView tvEnergy;

  @NonNull
  public final TextView tvGold;

  /**
   * Three parameters are TextViews and two are LinearLayouts, so passing same-typed views out of
   * order would still compile; the order must follow the fields.
   */
  protected ActivityMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout feedContainer, LinearLayout llOutWx, LinearLayout llOutZfb, RecyclerView rvMoney,
      TextView tvCny, TextView tvEnergy, TextView tvGold) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedContainer = feedContainer;
    this.llOutWx = llOutWx;
    this.llOutZfb = llOutZfb;
    this.rvMoney = rvMoney;
    this.tvCny = tvCny;
    this.tvEnergy = tvEnergy;
    this.tvGold = tvGold;
  }

  @NonNull
  public static ActivityMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; root and attachToRoot are passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoneyBinding>inflateInternal(inflater, R.layout.activity_money, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller must place the returned root itself.
    return ViewDataBinding.<ActivityMoneyBinding>inflateInternal(inflater, R.layout.activity_money, null, false, component);
  }

  public static ActivityMoneyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMoneyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree built from R.layout.activity_money; the result is cast
    // to this type.
    return (ActivityMoneyBinding)bind(component, view, R.layout.activity_money);
  }
}
