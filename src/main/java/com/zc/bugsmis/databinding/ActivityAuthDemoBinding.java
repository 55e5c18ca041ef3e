/*
 * View binding for the activity_auth_demo layout, holding direct references to its ScrollView root
 * and to its six buttons, one QR image and four text views. inflate builds the view tree and
 * passes it to bind. bind looks up each child by ID in a fixed order and constructs the binding
 * only when all eleven are found. The first missing ID is turned into its resource name and
 * reported in a NullPointerException, so a layout edit that drops one of these views fails as soon
 * as bind runs.
 */
package com.zc.bugsmis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zc.bugsmis.R;

public final class ActivityAuthDemoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root it is given to ScrollView, so the top element of the
   * layout must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnApp;

  @NonNull
  public final Button btnBrowser;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnOneInKey;

  @NonNull
  public final Button btnQrcode;

  @NonNull
  public final Button btnThirdAuthor;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final TextView tvAccessToken;

  @NonNull
  public final TextView tvAccessTokenExpireTime;

  @NonNull
  public final TextView tvAccessTokenMemo;

  @NonNull
  public final TextView tvObtainTokenHint;

  /**
   * Private, so instances come only from bind, after every view has been checked as non-null.
   */
  private ActivityAuthDemoBinding(@NonNull ScrollView rootView, @NonNull Button btnApp,
      @NonNull Button btnBrowser, @NonNull Button btnLogout, @NonNull Button btnOneInKey,
      @NonNull Button btnQrcode, @NonNull Button btnThirdAuthor, @NonNull ImageView imgQrcode,
      @NonNull TextView tvAccessToken, @NonNull TextView tvAccessTokenExpireTime,
      @NonNull TextView tvAccessTokenMemo, @NonNull TextView tvObtainTokenHint) {
    this.rootView = rootView;
    this.btnApp = btnApp;
    this.btnBrowser = btnBrowser;
    this.btnLogout = btnLogout;
    this.btnOneInKey = btnOneInKey;
    this.btnQrcode = btnQrcode;
    this.btnThirdAuthor = btnThirdAuthor;
    this.imgQrcode = imgQrcode;
    this.tvAccessToken = tvAccessToken;
    this.tvAccessTokenExpireTime = tvAccessTokenExpireTime;
    this.tvAccessTokenMemo = tvAccessTokenMemo;
    this.tvObtainTokenHint = tvObtainTokenHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the parent only supplies layout params;
    // attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_auth_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthDemoBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was missing.
    int id;
    // Labelled block: each failed lookup breaks out to the error path after it instead of nesting
    // eleven if statements.
    missingId: {
      id = R.id.btn_app;
      Button btnApp = ViewBindings.findChildViewById(rootView, id);
      if (btnApp == null) {
        break missingId;
      }

      id = R.id.btn_browser;
      Button btnBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowser == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_one_in_key;
      Button btnOneInKey = ViewBindings.findChildViewById(rootView, id);
      if (btnOneInKey == null) {
        break missingId;
      }

      id = R.id.btn_qrcode;
      Button btnQrcode = ViewBindings.findChildViewById(rootView, id);
      if (btnQrcode == null) {
        break missingId;
      }

      id = R.id.btn_third_author;
      Button btnThirdAuthor = ViewBindings.findChildViewById(rootView, id);
      if (btnThirdAuthor == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.tv_access_token;
      TextView tvAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessToken == null) {
        break missingId;
      }

      id = R.id.tv_access_token_expire_time;
      TextView tvAccessTokenExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessTokenExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_access_token_memo;
      TextView tvAccessTokenMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessTokenMemo == null) {
        break missingId;
      }

      id = R.id.tv_obtain_token_hint;
      TextView tvObtainTokenHint = ViewBindings.findChildViewById(rootView, id);
      if (tvObtainTokenHint == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded.
      return new ActivityAuthDemoBinding((ScrollView) rootView, btnApp, btnBrowser, btnLogout,
          btnOneInKey, btnQrcode, btnThirdAuthor, imgQrcode, tvAccessToken, tvAccessTokenExpireTime,
          tvAccessTokenMemo, tvObtainTokenHint);
    }
    // For example, if tv_access_token is absent, id still holds R.id.tv_access_token, and its full
    // resource name appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
