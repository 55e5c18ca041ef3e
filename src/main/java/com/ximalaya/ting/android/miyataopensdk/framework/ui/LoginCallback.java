/*
 * Receives a login outcome, with both success and failure carrying a LoginInfoModelNew.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.ui;

import com.ximalaya.ting.android.miyataopensdk.framework.data.model.LoginInfoModelNew;

public interface LoginCallback {
    void onLoginSuccess(LoginInfoModelNew loginInfoModel);

    void onLoginFailed(LoginInfoModelNew loginInfoModel);
}
