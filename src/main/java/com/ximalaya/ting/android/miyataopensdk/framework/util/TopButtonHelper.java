/*
 * Adds a floating scroll-to-top image button to MainActivity's root RelativeLayout and drops its
 * references on release. The root is looked up once in the constructor, so the helper must be
 * created after the activity's content view contains host_rl_root. addTopButton must not run after
 * release, which nulls both fields.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.util;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.miyataopensdk.MainActivity;
import com.ximalaya.ting.android.miyataopensdk.R;

public class TopButtonHelper {

    private MainActivity activity;
    private RelativeLayout rootLayout;

    public TopButtonHelper(MainActivity activity) {
        this.activity = activity;
        this.rootLayout = (RelativeLayout) activity.findViewById(R.id.host_rl_root);
    }


    /**
     *  添加滚动到顶部的按钮
     */
    public void addTopButton(){
        // Each call adds a new button, so calling it twice leaves two views sharing the
        // host_btn_top id.
        ImageView btnTop = new ImageView(activity);
        int btnSize = DisplayUtil.dp2px(activity, 36.0F);
        final RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnSize,btnSize);
        // The button is a 36dp square pinned to the bottom right, inset 10dp from the right edge
        // and 105dp from the bottom, with sizes converted through DisplayUtil.dp2px.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.setMargins(0, 0, DisplayUtil.dp2px(activity, 10.0F), DisplayUtil.dp2px(activity, 105.0F));
        btnTop.setBackground(activity.getResources().getDrawable(R.drawable.host_icon_top));
        // The fixed id lets other code find this button with findViewById.
        btnTop.setId(R.id.host_btn_top);
        btnTop.setContentDescription("返回顶部");
        rootLayout.addView(btnTop, btnParams);
    }

    /**
     * 清除对activity及根布局的引用
     */
    public void release() {
        activity = null;
        rootLayout = null;
    }
}
