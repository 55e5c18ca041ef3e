/*
 * Splits a list of total items into numbered pages of pageSize and shows each page as a selectable
 * chip with a range label. buildPages produces the PageItem list in ascending or descending order.
 * calcPageNumber maps an item position to the page that holds it under the same rule. bindPage
 * paints a chip orange with white text when its page equals selectedPage and grey otherwise.
 * setSelectedPage does not refresh the list, so a new selection shows on the next bind.
 */
package com.ximalaya.ting.android.miyataopensdk.adapter.album;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.miyataopensdk.view.AdaptiveTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集列表
 *
 */
public class PagerSelectorAdapter extends HolderAdapter {
    /**
     * The selected page is 1-based, matching PageItem.page, which buildPages numbers from 1.
     */
    private int selectedPage = 1;
    private int pageSize = -1;

    public PagerSelectorAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindViewDatas(ViewHolder2 holder, Object item, int position) {
        PageItem page = (PageItem) item;
        bindPage(holder, page, position);
    }

    @Override
    public void onClick(View v, Object item, int position, ViewHolder2 holder) {
        PageItem page = (PageItem) item;
        onPageClick(v, page, position, holder);
    }

    public void onPageClick(View view, PageItem page, int position, ViewHolder2 holder) {
    }

    /**
     * page is 1-based. start and end are 1-based item numbers, and start is greater than end on
     * descending pages. bindPage reads label directly.
     */
    public static class PageItem {
        private int page;
        private int start;
        private int end;
        public String label;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }


    /**
     * 将大列表按照pageSize分成很多个小集合
     */
    public static List<PageItem> buildPages(int pageSize, int total, boolean asc) {
        List<PageItem> pages = new ArrayList<PageItem>();
        // 向上取整，代表切分后小列表的个数
        int count = (int) Math.ceil((total / (float) pageSize));
        for (int i = 0; i < count; i++) {
            PageItem page = new PageItem();
            // 表明是第几个列表
            page.setPage(i + 1);
            if (asc) {
                // 每个列表中的专辑排序是按照asc规则来进行排序的
                page.setStart(i * pageSize + 1);
                // The last page is clipped to total, so 45 items in pages of 20 give 1~20, 21~40
                // and 41~45.
                page.setEnd(Math.min((i + 1) * pageSize, total));
                // 设置每个列表展示的标题，如1~5
                page.setLabel(page.getStart() +"~"+ page.getEnd());
            } else {
                // 这个列表的专辑是按照desc规则来排序的
                page.setStart(total - i * pageSize);
                // Pages count down from total and are clamped at 1, so 45 items in pages of 20
                // give 45~26, 25~6 and 5~1.
                page.setEnd(Math.max(total - (i + 1) * pageSize + 1, 1));
                page.setLabel(page.getStart() +"~"+ page.getEnd());
            }
            pages.add(page);
        }
        return pages;
    }

    /**
     * position is a 1-based item number. Ascending works as ceil(position / pageSize): with
     * pageSize 20, position 20 gives page 1 and position 21 gives page 2. Descending counts from
     * total: with total 45, position 26 gives 19/20 + 1 = 1, position 25 gives page 2 and position
     * 5 gives page 3, matching buildPages.
     */
    public static int calcPageNumber(int pageSize, int total, boolean asc, int position) {
        if (asc) {
            int page = position/pageSize;
            return page + (position % pageSize == 0 ? 0 : 1);
        } else {
            return (total - position)/pageSize + 1;
        }
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int getConvertViewId(int position) {
        return R.layout.framework_item_album_pager_selector;
    }

    @Override
    public ViewHolder2 buildHolder(View view, int position) {
        return new PagerViewHolder(view);
    }

    /**
     * 封装了每个小列表的显示，就是一个文本+背景，当该小列表被选中后展示选中的颜色，反之展示默认颜色
     * @param holder    小列表Holder的封装
     * @param page      每个小列表具体的信息
     * @param position  标识每个小列表的下标，从零开始
     */
    public void bindPage(ViewHolder2 holder, PageItem page, int position) {
        // Holders of another type and null pages are skipped, leaving the row as it was last
        // bound.
        if (!(holder instanceof PagerViewHolder) || page == null) return;

        PagerViewHolder viewHolder = (PagerViewHolder) holder;
        // 展示当前小列表的标题
        viewHolder.label.setText(page.label);
        // 展示当前小列表的背景色，根据选中或者未选中来展示
        viewHolder.background.setBackgroundResource(page.page == selectedPage ? R.drawable.framework_album_pager_item_bg_rect_orange_radius_2 : R.drawable.framework_album_pager_item_bg_rect_f6f6f6_radius_2);
        // 展示当前小列表的文本色，根据选中或者未选中来定
        viewHolder.label.setTextColor(Color.parseColor(page.page == selectedPage ? "#ffffff" : "#5B5B5B"));
    }

    /**
     * Holds the chip's background view and label, looked up once per inflated item.
     */
    private static class PagerViewHolder extends ViewHolder2 {
        View background;
        AdaptiveTextView label;

        PagerViewHolder(View view) {
            background = view.findViewById(R.id.main_item_pager_index_bg);
            label = view.findViewById(R.id.main_item_pager_index_tv);
        }
    }
}
