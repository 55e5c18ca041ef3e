/*
 * Wraps a tag_item_view tree whose LinearLayout root holds one TextView and one ImageView, and
 * keeps typed references to both. Each inflate overload builds the tree and passes it to bind,
 * which resolves both children or throws; bind can also be called on its own with a tree inflated
 * elsewhere.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zc.bugsmis.R;

public final class TagItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView androidEye;

  @NonNull
  public final ImageView iv;

  /**
   * Private, so every instance comes from bind, which has already confirmed that both child
   * references are non-null.
   */
  private TagItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView androidEye,
      @NonNull ImageView iv) {
    this.rootView = rootView;
    this.androidEye = androidEye;
    this.iv = iv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching root while still letting parent supply
    // layout params, so the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.tag_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If android_eye is found but iv is not, id holds R.id.iv at the break, so the message ends
    // with a name such as com.zc.bugsmis:id/iv.
    missingId: {
      id = R.id.android_eye;
      TextView androidEye = ViewBindings.findChildViewById(rootView, id);
      if (androidEye == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Casts the supplied root, so a root that is not a LinearLayout fails with
      // ClassCastException even when both children exist.
      return new TagItemViewBinding((LinearLayout) rootView, androidEye, iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
