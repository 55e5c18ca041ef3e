/*
 * Gives typed access to the views of the layout_feedback_category layout: a back button image, a
 * root LinearLayout, a title TextView and a RecyclerView. No bindable variables are declared, so
 * screens configure these views directly, for example by giving the RecyclerView an adapter and
 * layout manager. Instances come from inflating the layout or binding an existing root, and every
 * factory delegates to ViewDataBinding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.bugsmis.R;

public abstract class LayoutFeedbackCategoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView rootTitleTv;

  /**
   * Shows nothing until a caller gives it an adapter and a layout manager, since this class sets
   * neither.
   */
  @NonNull
  public final RecyclerView rvFdCategory;

  /**
   * The subclass supplies the four views in the order back button, root layout, title, list.
   */
  protected LayoutFeedbackCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, LinearLayout llRoot, TextView rootTitleTv, RecyclerView rvFdCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.llRoot = llRoot;
    this.rootTitleTv = rootTitleTv;
    this.rvFdCategory = rvFdCategory;
  }

  /**
   * When attachToRoot is false, a non-null root only lends layout parameters.
   */
  @NonNull
  public static LayoutFeedbackCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFeedbackCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFeedbackCategoryBinding>inflateInternal(inflater, R.layout.layout_feedback_category, root, attachToRoot, component);
  }

  /**
   * Passes a null parent, so no container layout parameters are applied.
   */
  @NonNull
  public static LayoutFeedbackCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFeedbackCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFeedbackCategoryBinding>inflateInternal(inflater, R.layout.layout_feedback_category, null, false, component);
  }

  /**
   * Expects the root view of an inflated layout_feedback_category layout.
   */
  public static LayoutFeedbackCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFeedbackCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutFeedbackCategoryBinding)bind(component, view, R.layout.layout_feedback_category);
  }
}
