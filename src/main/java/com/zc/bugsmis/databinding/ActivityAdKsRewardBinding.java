/*
 * View binding for activity_ad_ks_reward, holding the root LinearLayout and a required ImageView
 * found by its ID. inflate always inflates without attaching, then adds the view to the parent
 * itself when asked. It passes the result to bind, which looks up the child and throws if it is
 * absent.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zc.bugsmis.R;

public final class ActivityAdKsRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ksadMainLeftBackBtn;

  private ActivityAdKsRewardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ksadMainLeftBackBtn) {
    this.rootView = rootView;
    this.ksadMainLeftBackBtn = ksadMainLeftBackBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdKsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdKsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed here and addView is called below, attachToParent set to true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_ad_ks_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdKsRewardBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block a found view returns early, and a missing view breaks out to build
    // the error from the ID's resource name.
    missingId: {
      id = R.id.ksad_main_left_back_btn;
      ImageView ksadMainLeftBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (ksadMainLeftBackBtn == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityAdKsRewardBinding((LinearLayout) rootView, ksadMainLeftBackBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
