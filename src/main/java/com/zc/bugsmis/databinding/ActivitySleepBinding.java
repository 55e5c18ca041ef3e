/*
 * Exposes the six views of the sleep layout: two buttons shown as images, a background image, a
 * picture and two text views. The binding is created by inflating R.layout.activity_sleep or by
 * binding a view made from it. The overloads without a component supply the default component and
 * delegate to the deprecated variants, which call inflateInternal or bind and return the typed
 * binding.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivitySleepBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAck;

  @NonNull
  public final ImageView imgBackBtn;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgDragon;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvStartStar;

  protected ActivitySleepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAck, ImageView imgBackBtn, ImageView imgBg, ImageView imgDragon, TextView tvHello,
      TextView tvStartStar) {
    // The view fields are assigned in parameter order after the superclass is set up. A subclass
    // must pass each view in that order, since several share a type and a swap would not be
    // caught.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAck = btnAck;
    this.imgBackBtn = imgBackBtn;
    this.imgBg = imgBg;
    this.imgDragon = imgDragon;
    this.tvHello = tvHello;
    this.tvStartStar = tvStartStar;
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag, adding only
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; reached from the overload above with the default component.
    return ViewDataBinding.<ActivitySleepBinding>inflateInternal(inflater, R.layout.activity_sleep, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySleepBinding>inflateInternal(inflater, R.layout.activity_sleep, null, false, component);
  }

  public static ActivitySleepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySleepBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to ActivitySleepBinding expects a view inflated from activity_sleep.
    return (ActivitySleepBinding)bind(component, view, R.layout.activity_sleep);
  }
}
