/*
 * Shows a titled screen with three tabs in a pager, each tab hosting a
 * CategoryOrColumnListFragment that gets the same arguments except for its sort order. initUi
 * first copies this fragment's arguments into fields, then builds the tabs from those fields
 * through createTabArguments, so that order must be kept. The shared tabName field follows the
 * selected tab and is sent with the page-view, tab-click and page-exit trace events.
 */
package com.ximalaya.ting.android.miyataopensdk.fragment.calabash;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.adapter.TabCommonAdapter;
import com.ximalaya.ting.android.miyataopensdk.framework.fragment.BaseFragment2;
import com.ximalaya.ting.android.miyataopensdk.framework.view.MyViewPager;
import com.ximalaya.ting.android.miyataopensdk.framework.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import com.ximalaya.ting.android.trace2.TraceBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoryOrColumnFragment extends BaseFragment2 {
    private String pageParamId;
    private int showAudioAdIndex;
    private int showAudioAdCount;
    /**
     * Starts at -1, the same default used when reading the arguments in initUi.
     */
    private int sourceId = -1;
    private int pageType;

    /**
     * Stores no pageType, so initUi falls back to the default of 2.
     */
    public static CategoryOrColumnFragment newInstance(String categoryId, String title, int sourceId, int showAudioAdIndex, int showAudioAdCount) {
        Bundle bundle = new Bundle();
        bundle.putString("pageParamId", categoryId);
        bundle.putString("title", title);
        bundle.putInt("showAudioAdIndex", showAudioAdIndex);
        bundle.putInt("showAudioAdCount", showAudioAdCount);
        bundle.putInt("sourceId", sourceId);
        CategoryOrColumnFragment categoryOrColumnFragment = new CategoryOrColumnFragment();
        categoryOrColumnFragment.setArguments(bundle);
        return categoryOrColumnFragment;
    }

    /**
     * Same arguments as newInstance, plus an explicit pageType that overrides the default of 2.
     */
    public static CategoryOrColumnFragment newInstanceWithPageType(int pageType, String categoryId, String title, int sourceId, int showAudioAdIndex, int showAudioAdCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("pageParamId", categoryId);
        bundle.putString("title", title);
        bundle.putInt("showAudioAdIndex", showAudioAdIndex);
        bundle.putInt("showAudioAdCount", showAudioAdCount);
        bundle.putInt("sourceId", sourceId);
        CategoryOrColumnFragment categoryOrColumnFragment = new CategoryOrColumnFragment();
        categoryOrColumnFragment.setArguments(bundle);
        return categoryOrColumnFragment;
    }

    @Override
    protected void initUi(Bundle bundle) {
        // If there are no arguments, the fields keep their initial values: pageType 0 rather than
        // 2, pageParamId null, sourceId -1, and no title is set.
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageType", 2); // 默认为2
            pageParamId = getArguments().getString("pageParamId", "");
            showAudioAdIndex = getArguments().getInt("showAudioAdIndex", 0);
            showAudioAdCount = getArguments().getInt("showAudioAdCount", 0);
            sourceId = getArguments().getInt("sourceId", -1);
            setTitle(getArguments().getString("title"));
        }
        MyViewPager viewPager = (MyViewPager) findViewById(R.id.pager_content);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) findViewById(R.id.view_indicator);

        // The tab order fixes positions 0 to 2, which the switch in onPageSelected maps back to
        // the same titles, so reordering tabs means changing both places.
        List<TabCommonAdapter.FragmentHolder> fragments = new ArrayList<>();
        fragments.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class, "综合排序", createTabArguments("week_score_plus")));
        fragments.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class, "播放最多", createTabArguments("play_count")));
        fragments.add(new TabCommonAdapter.FragmentHolder(CategoryOrColumnListFragment.class, "最近更新", createTabArguments("updated_at")));
        TabCommonAdapter adapter = new TabCommonAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three tabs, a limit of 2 keeps every tab alive from any position; from position 0,
        // for example, tabs 1 and 2 are both kept.
        viewPager.setOffscreenPageLimit(2);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any other position leaves tabName unchanged, so a fourth tab would report the
                // previous tab's title.
                switch (position) {
                    case 0:
                        tabName = "综合排序";
                        break;
                    case 1:
                        tabName = "播放最多";
                        break;
                    case 2:
                        tabName = "最近更新";
                        break;
                    default:
                        break;
                }
                new TraceBuilder().click(37417).addParam("tabName", tabName).addParam("currPage",
                        "contentList").send();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs before any page change, so on first setup it reports the initial value of tabName,
        // which is the first tab's title.
        new TraceBuilder().pageView(37415, "contentList").addParam("tabName", tabName).send();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.framework_fra_category;
    }

    @Override
    public int getContainerId() {
        return R.id.framework_vg_title_bar;
    }

    /**
     * Starts as the first tab's title. onPageSelected overwrites it, and the three trace calls
     * read it.
     */
    private String tabName = "综合排序";

    /**
     * Returns a new Bundle on each call, so tabs never share one, and sortType is the only key
     * whose value differs between them. It reads the fields, so it gives defaults if called before
     * initUi fills them.
     */
    public Bundle createTabArguments(String order) {
        Bundle bundle = new Bundle();
        bundle.putInt("showAudioAdIndex", showAudioAdIndex);
        bundle.putInt("showAudioAdCount", showAudioAdCount);
        bundle.putInt("sourceId", sourceId);
        bundle.putInt("pageType", pageType);
        bundle.putString("pageParamId", pageParamId);
        bundle.putString("sortType", order);
        return bundle;
    }

    @Override
    protected String getPageLogicName() {
        return "contentList";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the tab last set by onPageSelected, or the first tab if no page was ever
        // selected.
        new TraceBuilder().pageExit(37416, "contentList").addParam("tabName", tabName).send();
    }
}
