/*
 * Gives direct access to the commit button, the invitation EditText and a FrameLayout container of
 * the activity_fillinviter layout. inflate builds the layout from R.layout.activity_fillinviter,
 * and bind wraps a tree that is already in place. Both paths return the generated subclass through
 * the ViewDataBinding runtime. The non-deprecated overloads fill in DataBindingUtil's default
 * component, so the deprecated ones are needed only to pass a specific component.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

public abstract class ActivityFillinviterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCommit;

  @NonNull
  public final EditText editInvitation;

  @NonNull
  public final FrameLayout feedContainer;

  /**
   * The three views are resolved by the runtime and passed in field order: button, edit text,
   * container.
   */
  protected ActivityFillinviterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCommit, EditText editInvitation, FrameLayout feedContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCommit = btnCommit;
    this.editInvitation = editInvitation;
    this.feedContainer = feedContainer;
  }

  @NonNull
  public static ActivityFillinviterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Behaves like LayoutInflater.inflate with the same root and attachToRoot, then wraps the
    // result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFillinviterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFillinviterBinding>inflateInternal(inflater, R.layout.activity_fillinviter, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFillinviterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for inflating with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFillinviterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attachToRoot is false, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityFillinviterBinding>inflateInternal(inflater, R.layout.activity_fillinviter, null, false, component);
  }

  public static ActivityFillinviterBinding bind(@NonNull View view) {
    // Use this to get the typed fields for a layout that was already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFillinviterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when view is the root of activity_fillinviter.
    return (ActivityFillinviterBinding)bind(component, view, R.layout.activity_fillinviter);
  }
}
