/*
 * Base DialogFragment that prevents double showing and avoids state-loss exceptions. An isAdd flag
 * is set before the fragment transaction commits and cleared on dismiss, cancel and destroy. This
 * lets isAddFix report the dialog as shown even before it is actually attached, and show, showNow
 * and showBySuper all return early while it is set. show, showNow and onDestroy also notify
 * ViewUtils with true or false. The activity-dependent helpers return an empty string or do
 * nothing when no activity is attached. onGetLayoutInflater replaces the dialog's key listener
 * with a wrapper that forwards to whatever listener was there before.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.miyataopensdk.framework.callback.Callback2;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ToastUtil;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ViewUtils;
import com.ximalaya.ting.android.miyataopensdk.framework.reflect.ReflectUtil;

import java.lang.reflect.Field;

@SuppressWarnings("all")
public class BaseDialogFragment<T extends BaseDialogFragment> extends FireworkBaseDialogFragment<T> {

    public String tag = "";

    private boolean isAdd = false;
    protected int tabIdInBugly = 0;

    private DialogInterface.OnKeyListener mOnKeyListener;

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * isAdded turns true only after the transaction runs, so the flag covers the gap in between.
     * For example, if show is called twice in quick succession, the second call sees isAdd true
     * and returns.
     */
    public boolean isAddFix() {
        return isAdd || isAdded();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAddFix()) {
            ViewUtils.notifyStateChanged(true);
            setIsAdd(true);
            // Committing with state loss allowed means showing after the activity has saved its
            // state does not throw.
            super.showAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        if (!isAddFix()) {
            ViewUtils.notifyStateChanged(true);
            setIsAdd(true);
            super.showNowAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // When not yet added, nothing happens and isAdd keeps its current value.
        if (isAdded()) {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    /**
     * Skips the isAdded check and uses the framework's dismiss, which commits with the usual state
     * check.
     */
    public void dismissBySuper() {
        super.dismiss();
        setIsAdd(false);
    }

    /**
     * Uses the framework's show, which does not allow state loss, and does not notify ViewUtils.
     */
    public void showBySuper(FragmentManager manager, String tag) {
        if (!isAddFix()) {
            setIsAdd(true);
            super.show(manager, tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag on destroy lets the same instance be shown again later.
        ViewUtils.notifyStateChanged(false);
        setIsAdd(false);
    }

    /**
     * True only while the fragment is attached and is neither being removed nor detached.
     */
    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    protected View findViewById(int viewId) {
        if (getView() != null)
            return getView().findViewById(viewId);
        return null;
    }

    @Deprecated
    public void showToastShort(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (getActivity() != null) {
                ToastUtil.showInfo( msg);
            }
        }
    }

    @Deprecated
    public void showToastLong(String msg) {
        ToastUtil.showInfo( msg);
    }

    @Deprecated
    public void showToastShort(int resId) {
        if (resId > 0) {
            if (getActivity() != null) {
                ToastUtil.showInfoRes(resId);
            }
        }
    }

    @Deprecated
    public void showToastLong(int resId) {
        if (resId > 0) {
            if (getActivity() != null) {
                ToastUtil.showInfoRes(resId);
            }
        }
    }

    public final String getStringSafe(int resId) {
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(resId);
    }

    public final String getStringSafe(int resId, Object... formatArgs) {
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(resId, formatArgs);
    }

    /**
     * Unlike getStringSafe, this throws NullPointerException when no activity is attached.
     */
    public Resources getResourcesSafe() throws NullPointerException {
        return getActivity().getResources();
    }


    @Override
    public void startActivity(Intent intent) {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) throws IllegalStateException {
        if (getActivity() == null) {
            return;
        }
        // The two-argument activity startActivity is used only from API 16 on; older versions fall
        // back to the fragment's own method.
        if (Build.VERSION.SDK_INT >= 16) {
            getActivity().startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void onStart() {
        // Any exception from the framework's onStart is logged and the dialog is dismissed instead
        // of crashing.
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // 通过反射取出对话框原有的按键监听，以便继续转发按键事件
                Field field = ReflectUtil.getField(dialog.getClass(), "mOnKeyListener");
                mOnKeyListener = (DialogInterface.OnKeyListener) ReflectUtil.getFieldValue(field, dialog);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // If the reflective read failed or found nothing, every key returns false and
                    // normal key handling continues.
                    if (mOnKeyListener != null) {
                        return mOnKeyListener.onKey(dialog, keyCode, event);
                    }
                    return false;
                }
            });
        }
        return layoutInflater;
    }

    public void clear() {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, such as by the back key or an outside touch, clears the flag so the dialog
        // can be shown again.
        setIsAdd(false);
    }

    protected Callback2 mOnDestroyHandle;

    public void setOnDestroyHandle(Callback2 mOnDestroyHandle) {
        this.mOnDestroyHandle = mOnDestroyHandle;
    }
}
