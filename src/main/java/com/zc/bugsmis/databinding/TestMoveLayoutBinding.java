/*
 * Gives typed access to the two TextViews under the LinearLayout root of test_move_layout. The
 * order is always the same: inflate builds the tree, adds it to a parent only when asked, then
 * bind looks up both children and throws on the first one that is absent.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zc.bugsmis.R;

public final class TestMoveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final TextView buttonTwo;

  /**
   * Only bind calls this, after both lookups have succeeded, so neither public field can be null.
   */
  private TestMoveLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonOne,
      @NonNull TextView buttonTwo) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestMoveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestMoveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, even when a parent is given; the parent only
    // provides layout params, and the explicit addView below needs it to be non-null.
    View root = inflater.inflate(R.layout.test_move_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestMoveLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run button_one then button_two, so if both are absent only button_one is reported,
    // because the first null breaks out.
    missingId: {
      id = R.id.button_one;
      TextView buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.button_two;
      TextView buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both child lookups
      // have already passed.
      return new TestMoveLayoutBinding((LinearLayout) rootView, buttonOne, buttonTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
