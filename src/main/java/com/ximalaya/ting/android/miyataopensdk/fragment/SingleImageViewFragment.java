/*
 * Shows one of two subscribe-guide images in a single image view, picked by a boolean argument; it
 * loads no data.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;

public class SingleImageViewFragment extends BaseFragment2 {

    private ImageView imageView;

    @Override
    protected String getPageLogicName() {
        return "SingleImageViewFragment";
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        imageView = (ImageView) findViewById(R.id.framework_iv_content);

        // Without arguments the view keeps its layout image. A missing `first` key reads as false,
        // which selects the second icon.
        if (getArguments() != null) {
            boolean isFirst = getArguments().getBoolean("first");
            imageView.setImageResource(isFirst ? R.drawable.framework_subscribe_guide_icon1 : R.drawable.framework_subscribe_guide_icon2);
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_single_image;
    }
}
