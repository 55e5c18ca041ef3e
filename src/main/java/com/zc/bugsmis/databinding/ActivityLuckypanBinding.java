/*
 * Exposes final references to eleven views of the activity_luckypan layout, among them the custom
 * LuckPanLayout, RotatePan and StrokeTextView1 widgets, and offers the ways to create or attach
 * that layout. A subclass locates the views and passes them to the protected constructor. The
 * constructor stores each view after the base class receives the component, the root and the field
 * count. Every inflate overload leads to inflateInternal with R.layout.activity_luckypan, and bind
 * wraps a tree that is already inflated; the overloads without a component use the default one.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.belvelia.zc.model_comm.weigt.LuckPanLayout;
import com.belvelia.zc.model_comm.weigt.RotatePan;
import com.belvelia.zc.model_comm.weigt.StrokeTextView1;

public abstract class ActivityLuckypanBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout gameRule;

  @NonNull
  public final ImageView go;

  @NonNull
  public final TextView hitUserTv;

  @NonNull
  public final LuckPanLayout luckpanLayout;

  @NonNull
  public final TextView record;

  @NonNull
  public final ImageView rootBackBtn;

  @NonNull
  public final RotatePan rotatePan;

  @NonNull
  public final TextView rule;

  @NonNull
  public final TextView ruleTitle;

  @NonNull
  public final ImageView top;

  @NonNull
  public final StrokeTextView1 tvCount;

  /**
   * Parameters come in field order, and a subclass must keep that order: four are TextViews and
   * three are ImageViews, so swapping two of the same type would still compile and bind the wrong
   * view.
   */
  protected ActivityLuckypanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout gameRule, ImageView go, TextView hitUserTv, LuckPanLayout luckpanLayout,
      TextView record, ImageView rootBackBtn, RotatePan rotatePan, TextView rule, TextView ruleTitle,
      ImageView top, StrokeTextView1 tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gameRule = gameRule;
    this.go = go;
    this.hitUserTv = hitUserTv;
    this.luckpanLayout = luckpanLayout;
    this.record = record;
    this.rootBackBtn = rootBackBtn;
    this.rotatePan = rotatePan;
    this.rule = rule;
    this.ruleTitle = ruleTitle;
    this.top = top;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ActivityLuckypanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot decides whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLuckypanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLuckypanBinding>inflateInternal(inflater, R.layout.activity_luckypan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLuckypanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityLuckypanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root view is not in any hierarchy.
    return ViewDataBinding.<ActivityLuckypanBinding>inflateInternal(inflater, R.layout.activity_luckypan, null, false, component);
  }

  public static ActivityLuckypanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityLuckypanBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a tree inflated from R.layout.activity_luckypan and casts the result to
    // this type.
    return (ActivityLuckypanBinding)bind(component, view, R.layout.activity_luckypan);
  }
}
