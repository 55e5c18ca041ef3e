/*
 * Declares three views of the activity_wxlogin layout as final public fields. Static factories
 * either inflate that layout or bind a view that is already inflated. Every inflate overload ends
 * in ViewDataBinding.inflateInternal with R.layout.activity_wxlogin, and the shorter overloads
 * only supply DataBindingUtil's default component. The concrete subclass builds the instance and
 * passes the views to the protected constructor.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

/**
 * Binding for activity_wxlogin: the WeChat login button and the user-agreement check box and link.
 */
public abstract class ActivityWxloginBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox checkboxUser;

  @NonNull
  public final TextView userAgreement;

  /**
   * Subclasses pass in views they have already found in the inflated tree; each field is set once
   * here and stays fixed afterwards.
   */
  protected ActivityWxloginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, CheckBox checkboxUser, TextView userAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.checkboxUser = checkboxUser;
    this.userAgreement = userAgreement;
  }

  @NonNull
  public static ActivityWxloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWxloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding created by the library; attachToRoot decides whether the new
    // tree is added to root.
    return ViewDataBinding.<ActivityWxloginBinding>inflateInternal(inflater, R.layout.activity_wxlogin, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWxloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWxloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and false, the tree comes back detached.
    return ViewDataBinding.<ActivityWxloginBinding>inflateInternal(inflater, R.layout.activity_wxlogin, null, false, component);
  }

  public static ActivityWxloginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWxloginBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the library's general binding result for this view to this type.
    return (ActivityWxloginBinding)bind(component, view, R.layout.activity_wxlogin);
  }
}
