/*
 * Sizes a tab's cube items by handing each one to the LayoutHandler registered under its view
 * name, then reports the largest width and height seen to a SizeListener. Both static methods are
 * synchronized on the class, so registration and layout never touch the shared map at the same
 * time. Items whose view has no handler are skipped, and an empty list leaves the listener
 * uncalled.
 */
package com.cmcm.cmgame.gamedata.layout;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.utils.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CubeLayoutHelper {
    /**
     * Keyed by view name; registering a name again replaces its handler.
     */
    private static Map<String, LayoutHandler> handlers = new HashMap<>();

    public interface SizeListener {
        void setHeight(int height);

        void setWidth(int width);
    }

    /**
     * The running maxima start from the given sizes, so the reported size is never below them:
     * with maxWith 300 and handlers returning widths 320 then 280, the reported width is 320.
     */
    public static synchronized void layoutCubes(int maxWith, int maxHeight, String tabId, List<CubeLayoutInfo> data, SizeListener sizeListener) {
        if (!CollectionUtil.isEmpty(data)) {
            int maxCellWith = maxWith;
            int maxCellHeight = maxHeight;
            for (CubeLayoutInfo item : data) {
                LayoutHandler handler = handlers.get(item.getView());
                if (handler != null) {
                    // Sub tabs use the original height and the running width
                    if ("sub_tab".equals(item.getView())) {
                        // A sub tab gets the widest width seen so far: after a 320-wide item, a
                        // sub_tab is given width 320 rather than maxWith.
                        handler.setHeight(maxHeight);
                        handler.setWidth(maxCellWith);
                    } else {
                        handler.setHeight(maxCellHeight);
                        handler.setWidth(maxWith);
                    }
                    // Sizes are read back after bindData because binding may change them.
                    handler.bindData(tabId, item);
                    int viewWidth = handler.getWidth();
                    if (viewWidth > maxCellWith) {
                        maxCellWith = viewWidth;
                    }
                    int viewHeight = handler.getHeight();
                    if (viewHeight > maxCellHeight) {
                        maxCellHeight = viewHeight;
                    }
                }
            }
            if (sizeListener != null) {
                sizeListener.setWidth(maxCellWith);
                sizeListener.setHeight(maxCellHeight);
            }
        }
    }

    public static synchronized void registerHandler(String name, LayoutHandler layoutHandler) {
        handlers.put(name, layoutHandler);
    }
}
