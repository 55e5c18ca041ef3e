/*
 * Holds the views of the activity_feedback layout as public final fields and provides the static
 * ways to obtain an instance. The inflate overloads inflate R.layout.activity_feedback through
 * inflateInternal, and the bind overloads wrap a view already inflated from that layout. The
 * versions without a component pass DataBindingUtil's default component to the deprecated versions
 * that take one explicitly. The protected constructor only copies the views it is given, so a
 * subclass decides which view goes into each field.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zc.bugsmis.R;

/**
 * Binding for activity_feedback: the feedback form plus the included category picker (include).
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkNum;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etFd;

  @NonNull
  public final TextView fdCategory;

  /**
   * This is a nested binding for the included layout, not a view, so the included views are
   * reached through it.
   */
  @NonNull
  public final LayoutFeedbackCategoryBinding include;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final TextView tvCommit;

  protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView checkNum, EditText etContact, EditText etFd, TextView fdCategory,
      LayoutFeedbackCategoryBinding include, LinearLayout llCategory, TextView tvCommit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkNum = checkNum;
    this.etContact = etContact;
    this.etFd = etFd;
    this.fdCategory = fdCategory;
    this.include = include;
    this.llCategory = llCategory;
    this.tvCommit = tvCommit;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component; attachToRoot true adds the inflated tree to root, while
    // false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, root is null and nothing is attached.
    return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_feedback.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
