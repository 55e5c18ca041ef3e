package com.ximalaya.ting.android.miyataopensdk.framework.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ximalaya.ting.android.miyataopensdk.R;

/**
 * Bottom sheet dialog: full width, contentRatio() of the screen height, sliding in from the
 * bottom. Subclasses give the layout ({@link #getContainerLayoutId()}), find their views in
 * {@link #initUi()} and start loading in {@link #loadData()}; both run once the view exists.
 */
public abstract class BaseScrollDialogFragment extends DialogFragment {

    private static final float DEFAULT_CONTENT_RATIO = 0.65f;

    public abstract int getContainerLayoutId();

    public abstract void initUi();

    public abstract void loadData();

    /**
     * Height of the sheet as a part of the screen height.
     */
    public float contentRatio() {
        return DEFAULT_CONTENT_RATIO;
    }

    /**
     * The scrolling view of the sheet (its list); null when it has none.
     */
    public View getInnerScrollView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.framework_share_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContainerLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null) {
            return;
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (screenHeight * contentRatio());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.framework_popup_window_from_bottom_animation);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The view with this id in the sheet; null before the view exists.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById1(int id) {
        View root = getView();
        if (root == null) {
            return null;
        }
        return (V) root.findViewById(id);
    }

    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached() && getView() != null;
    }

    /**
     * Empty when the sheet is not attached to an activity.
     */
    public String getStringSafe(int resId) {
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(resId);
    }
}
