/*
 * Wraps the activity_description layout so its two LinearLayout sections, llDescription and
 * llWanfa, can be reached without findViewById. The static factories either inflate
 * R.layout.activity_description or bind to a view inflated elsewhere. In both cases the
 * ViewDataBinding runtime returns the generated subclass, already cast to this type. Calls without
 * an explicit component use whatever DataBindingUtil reports as the default.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivityDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llDescription;

  @NonNull
  public final LinearLayout llWanfa;

  /**
   * Receives the two section containers from the generated subclass and keeps them as immutable
   * fields.
   */
  protected ActivityDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDescription, LinearLayout llWanfa) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llDescription = llDescription;
    this.llWanfa = llWanfa;
  }

  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The usual entry point when the layout goes inside a parent ViewGroup, for example inside a
    // fragment's container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDescriptionBinding>inflateInternal(inflater, R.layout.activity_description, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits a layout used as the whole content of an activity, where there is no parent yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<ActivityDescriptionBinding>inflateInternal(inflater, R.layout.activity_description, null, false, component);
  }

  public static ActivityDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of activity_description; any other view makes the cast throw.
    return (ActivityDescriptionBinding)bind(component, view, R.layout.activity_description);
  }
}
