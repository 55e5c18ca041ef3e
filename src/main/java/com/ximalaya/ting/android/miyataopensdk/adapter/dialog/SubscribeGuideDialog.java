/*
 * Shows a two-page swipeable guide dialog with a close icon and an acknowledge button, and both of
 * them dismiss it. Each page is a SingleImageViewFragment that gets a "first" flag set to true or
 * false. The pages are served by a TabCommonAdapter on the child fragment manager, and two dot
 * views mark which page is selected.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.fragment.SingleImageViewFragment;
import com.ximalaya.ting.android.miyataopensdk.framework.util.ClickFilter;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscribeGuideDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = SubscribeGuideDialog.class.getSimpleName();
    private View circle1;
    private View circle2;
    private List<TabCommonAdapter.FragmentHolder> fragmentHolders;
    private TabCommonAdapter pagerAdapter;
    private MyViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.framework_dialog, R.style.framework_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before any content is added, so it is done before
        // the layout is inflated.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        final Window window = getDialog().getWindow();
        // Without a window the dialog dismisses itself without saving state and shows no view.
        if (window == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View decorView = window.findViewById(android.R.id.content);
        return inflater.inflate(R.layout.dialog_subscribe_guide, (ViewGroup) decorView, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.framework_iv_close).setOnClickListener(this);
        findViewById(R.id.framework_i_know).setOnClickListener(this);
        circle1 = findViewById(R.id.framework_circle1);
        circle2 = findViewById(R.id.framework_circle2);
        viewPager = (MyViewPager) findViewById(R.id.framework_dialog_viewpager);
        // Page order matters: page 0 gets "first" set to true and page 1 gets false, which matches
        // the dot logic in onPageSelected.
        fragmentHolders = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("first",true);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SingleImageViewFragment.class,"",bundle1));
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("first",false);
        fragmentHolders.add(new TabCommonAdapter.FragmentHolder(SingleImageViewFragment.class,"",bundle2));

        // The child fragment manager ties the page fragments to this dialog's lifecycle rather
        // than to the host's.
        pagerAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentHolders);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 turns the first dot red and the second gray; any other position does the
                // opposite, which covers the only other page. The starting dot colors come from
                // the layout, because this callback fires only when the page changes.
                if (position == 0) {
                    circle1.setBackgroundResource(R.drawable.framework_red_circle);
                    circle2.setBackgroundResource(R.drawable.framework_gray_circle);
                } else {
                    circle2.setBackgroundResource(R.drawable.framework_red_circle);
                    circle1.setBackgroundResource(R.drawable.framework_gray_circle);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that the repeat-click filter rejects are ignored.
        if (!ClickFilter.getInstance().checkRepeatClick(v)) {
            return;
        }
        if (v.getId() == R.id.framework_iv_close || v.getId() == R.id.framework_i_know) {
            dismiss();
        }
    }
}
