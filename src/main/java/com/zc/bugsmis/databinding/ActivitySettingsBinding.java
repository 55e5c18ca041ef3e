/*
 * Declares a binding that holds ten views of the activity_settings layout as public final fields
 * and offers static factories to create it. Every inflate overload ends in inflateInternal with
 * R.layout.activity_settings, while bind wraps a view that is already inflated. The overloads
 * without a component argument pass the default component from DataBindingUtil. A subclass must
 * supply the views through the protected constructor.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

/**
 * Binding for activity_settings: app icon, version texts and the rows for agreement, privacy, feedback and update.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final FrameLayout llFeedback;

  @NonNull
  public final FrameLayout llPrivacy;

  @NonNull
  public final FrameLayout llProvision;

  @NonNull
  public final FrameLayout llVersion;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersion1;

  @NonNull
  public final TextView tvVersionTips;

  @NonNull
  public final TextView xy;

  @NonNull
  public final TextView ys;

  /**
   * Fields are assigned once here from views the subclass has already found; the local field count
   * goes to the parent unchanged.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appIcon, FrameLayout llFeedback, FrameLayout llPrivacy, FrameLayout llProvision,
      FrameLayout llVersion, TextView tvVersion, TextView tvVersion1, TextView tvVersionTips,
      TextView xy, TextView ys) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.llFeedback = llFeedback;
    this.llPrivacy = llPrivacy;
    this.llProvision = llProvision;
    this.llVersion = llVersion;
    this.tvVersion = tvVersion;
    this.tvVersion1 = tvVersion1;
    this.tvVersionTips = tvVersionTips;
    this.xy = xy;
    this.ys = ys;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and a false attach flag leave the new tree detached, with no parent layout
    // parameters.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the result is cast to this type,
    // so the view must come from activity_settings.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
