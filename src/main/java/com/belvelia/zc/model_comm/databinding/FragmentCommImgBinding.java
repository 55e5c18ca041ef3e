/*
 * Binds the fragment_comm_img layout to a typed object that exposes its single image view. Callers
 * either inflate the layout through an inflate overload or wrap an already inflated view with
 * bind. Every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same
 * layout id. Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so
 * any default component set for the app applies to them.
 */
package com.belvelia.zc.model_comm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belvelia.zc.model_comm.R;

public abstract class FragmentCommImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCommFragment;

  /**
   * Subclasses pass in the view they found in the layout, and because the field is final it stays
   * fixed for the life of the binding.
   */
  protected FragmentCommImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgCommFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCommFragment = imgCommFragment;
  }

  @NonNull
  public static FragmentCommImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommImgBinding>inflateInternal(inflater, R.layout.fragment_comm_img, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root view is not attached
   * anywhere and the caller must add it.
   */
  @NonNull
  public static FragmentCommImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCommImgBinding>inflateInternal(inflater, R.layout.fragment_comm_img, null, false, component);
  }

  public static FragmentCommImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCommImgBinding)bind(component, view, R.layout.fragment_comm_img);
  }
}
