/*
 * Gives typed access to the views of the layout_player layout: close image, container
 * LinearLayout, list and play-status buttons, a CircleProgressBarAndImageView, and time and title
 * texts. No data variables are declared, so player state is pushed into these views by callers.
 * Instances are made by inflating the layout or binding an existing root, and all the factories
 * delegate to ViewDataBinding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;
import com.belvelia.zc.model_comm.weigt.CircleProgressBarAndImageView;

public abstract class LayoutPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout llPlayer;

  @NonNull
  public final ImageButton playList;

  /**
   * The same view is kept for every state, so callers change its image or state to show play or
   * pause.
   */
  @NonNull
  public final ImageButton playStatus;

  @NonNull
  public final CircleProgressBarAndImageView progressBar;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * The seven views arrive from the subclass in alphabetical field order and are stored unchanged.
   */
  protected LayoutPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, LinearLayout llPlayer, ImageButton playList, ImageButton playStatus,
      CircleProgressBarAndImageView progressBar, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.llPlayer = llPlayer;
    this.playList = playList;
    this.playStatus = playStatus;
    this.progressBar = progressBar;
    this.time = time;
    this.title = title;
  }

  /**
   * A non-null root with attachToRoot false only provides layout parameters.
   */
  @NonNull
  public static LayoutPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPlayerBinding>inflateInternal(inflater, R.layout.layout_player, root, attachToRoot, component);
  }

  /**
   * Uses no parent, so the root view gets no container layout parameters.
   */
  @NonNull
  public static LayoutPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPlayerBinding>inflateInternal(inflater, R.layout.layout_player, null, false, component);
  }

  /**
   * The view must be the root of an inflated layout_player layout.
   */
  public static LayoutPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPlayerBinding)bind(component, view, R.layout.layout_player);
  }
}
