/*
 * Holds the views of the layout_bugs_player_progress layout, a CircleImageView and a
 * CircleProgressBar from the module's weigt package, as final typed fields. The inflate overloads
 * create the layout with or without a parent, and the bind overloads wrap an already inflated
 * root. All of them pass the same layout id to ViewDataBinding. Overloads that take no component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.belvelia.zc.model_comm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvelia.zc.model_comm.R;
import com.belvelia.zc.model_comm.weigt.CircleImageView;
import com.belvelia.zc.model_comm.weigt.CircleProgressBar;

/**
 *  播放器的圆形进度条
 */

public abstract class LayoutBugsPlayerProgressBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView cicleImage;

  @NonNull
  public final CircleProgressBar cicleProgressBar;

  /**
   * Both views are stored as given, in fields that are final and annotated non-null.
   */
  protected LayoutBugsPlayerProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView cicleImage, CircleProgressBar cicleProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cicleImage = cicleImage;
    this.cicleProgressBar = cicleProgressBar;
  }

  /**
   * When attachToRoot is false, root is used only to give the new tree's root its layout
   * parameters.
   */
  @NonNull
  public static LayoutBugsPlayerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBugsPlayerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBugsPlayerProgressBinding>inflateInternal(inflater, R.layout.layout_bugs_player_progress, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBugsPlayerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBugsPlayerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBugsPlayerProgressBinding>inflateInternal(inflater, R.layout.layout_bugs_player_progress, null, false, component);
  }

  public static LayoutBugsPlayerProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing root view inflated from this layout and casts the base binding that
   * ViewDataBinding.bind returns.
   */
  @Deprecated
  public static LayoutBugsPlayerProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutBugsPlayerProgressBinding)bind(component, view, R.layout.layout_bugs_player_progress);
  }
}
