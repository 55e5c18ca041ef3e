/*
 * Gives typed access to 14 views of the fragment_welfare layout, among them three RecyclerView
 * fields and a TextSwitcher. Every inflate overload ends in inflateInternal with this layout id,
 * and every bind overload passes an existing view to the base class bind with the same id. The
 * overloads without a component look up the default one in DataBindingUtil and forward to the
 * deprecated overloads that take it explicitly.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zc.bugsmis.R;

public abstract class FragmentWelfareBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fl;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final ImageView imgSign;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final RecyclerView rvWelfareDay;

  @NonNull
  public final RecyclerView rvWelfareRead;

  @NonNull
  public final TextSwitcher tSwitcher;

  @NonNull
  public final TextView tvAllBlance;

  @NonNull
  public final TextView tvAllCny;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvSignCount;

  @NonNull
  public final TextView tvStartTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments follow alphabetical field order. The three RecyclerView arguments sit side by side,
   * as do six TextView arguments, so a swap among them compiles but binds the wrong view.
   */
  protected FragmentWelfareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fl, FrameLayout flBg, ImageView imgSign, LottieAnimationView lottie,
      RecyclerView rvHot, RecyclerView rvWelfareDay, RecyclerView rvWelfareRead,
      TextSwitcher tSwitcher, TextView tvAllBlance, TextView tvAllCny, TextView tvMoney,
      TextView tvSignCount, TextView tvStartTitle, TextView tvTitle) {
    // The base class receives the root and local field count first. Each field is then assigned
    // once, and the fields never change afterwards since they are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
    this.flBg = flBg;
    this.imgSign = imgSign;
    this.lottie = lottie;
    this.rvHot = rvHot;
    this.rvWelfareDay = rvWelfareDay;
    this.rvWelfareRead = rvWelfareRead;
    this.tSwitcher = tSwitcher;
    this.tvAllBlance = tvAllBlance;
    this.tvAllCny = tvAllCny;
    this.tvMoney = tvMoney;
    this.tvSignCount = tvSignCount;
    this.tvStartTitle = tvStartTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentWelfareBinding>inflateInternal(inflater, R.layout.fragment_welfare, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no container's layout parameters apply. The caller attaches the returned
    // view itself.
    return ViewDataBinding.<FragmentWelfareBinding>inflateInternal(inflater, R.layout.fragment_welfare, null, false, component);
  }

  public static FragmentWelfareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWelfareBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class returns a ViewDataBinding, which is cast to this type. The view should be the
    // root of an inflated fragment_welfare layout.
    return (FragmentWelfareBinding)bind(component, view, R.layout.fragment_welfare);
  }
}
