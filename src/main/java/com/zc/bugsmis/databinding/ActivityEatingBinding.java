/*
 * Exposes the confirm button text, back image, background image and an HWTextView tips label from
 * the activity_eating layout as typed fields. A caller gets an instance by inflating
 * R.layout.activity_eating or by binding an existing root view. Every public factory funnels into
 * a ViewDataBinding runtime call with that layout id. The runtime creates the generated subclass,
 * which passes the located views into the protected constructor.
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
import com.belvelia.zc.model_comm.widget.HWTextView;

public abstract class ActivityEatingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAck;

  @NonNull
  public final ImageView imgBackBtn;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final HWTextView tips;

  /**
   * The views must be handed over in the declared order: confirm text, back image, background
   * image, tips. Two ImageView arguments sit next to each other, so a swap would compile without
   * error.
   */
  protected ActivityEatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAck, ImageView imgBackBtn, ImageView imgBg, HWTextView tips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAck = btnAck;
    this.imgBackBtn = imgBackBtn;
    this.imgBg = imgBg;
    this.tips = tips;
  }

  @NonNull
  public static ActivityEatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attached or detached state of the result follows attachToRoot exactly as
    // LayoutInflater.inflate would.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEatingBinding>inflateInternal(inflater, R.layout.activity_eating, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached tree because there is no parent to attach it to.
    return ViewDataBinding.<ActivityEatingBinding>inflateInternal(inflater, R.layout.activity_eating, null, false, component);
  }

  public static ActivityEatingBinding bind(@NonNull View view) {
    // Reuses the default component that the inflate overloads also use, so bound and inflated
    // instances behave the same.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEatingBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the runtime's result; view must come from activity_eating.
    return (ActivityEatingBinding)bind(component, view, R.layout.activity_eating);
  }
}
