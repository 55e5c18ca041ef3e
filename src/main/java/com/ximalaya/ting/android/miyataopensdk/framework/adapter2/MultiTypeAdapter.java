/*
 * ListView adapter that shows a list of ListItem rows of several view types, each drawn by an
 * ItemProvider. Providers are looked up by viewType; when a slot is still null, the
 * ProviderFactory makes one on first use in getView and it is cached. getView reuses a convertView
 * only when the type tag stored on it matches and its no-cache flag is not set; otherwise it asks
 * the provider for a new view and holder, and then binds the row. addItem accepts only registered
 * types and refreshes the list unless setAutoNotify(false) was called since the last refresh. In
 * debug builds misuse throws; otherwise the adapter falls back to defaults.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.miyataopensdk.R;
import com.ximalaya.ting.android.miyataopensdk.XmUISdk;
import com.ximalaya.ting.android.miyataopensdk.framework.adapter.ViewHolder2;
import com.ximalaya.ting.android.miyataopensdk.framework.manager.activity.ActivityStack;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends BaseListAdapter {

    /**
     * 每个 view item 内的 tag ，如果 不需要使用 convertView 来复用 view ，为true. 可以重新绘制。
     */
    public static final int NO_USE_CACHE_FLAG_ID = R.id.main_no_use_cache_flag;

    /**
     * 添加 item 后是否自动刷新
     */
    private boolean autoNotify = true;
    private int lastViewType = -1;
    /**
     * 上下文
     */
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * 注册提供 view (viewType) 实现的实例，key 为 viewType.viewType 必须从 0 开始，且是一一连续的。
     */
    private Map<Integer, ItemProvider> providers;
    /**
     * 所有的 item
     */
    private List<ListItem> items;

    Map<Integer, View> viewMap = new HashMap<>();


    @Override
    public Object getItem(int position) {
        // Returns the ListItem wrapper, or null when out of range, not the raw data.
        return getItemHolder(position);
    }

    public interface ProviderFactory {
        /**
         * getView calls this whenever a type's slot is null; once it returns a provider, that
         * provider is cached and reused.
         */
        ItemProvider createAdapterProvider(int ViewType);
    }


    private ProviderFactory factory;

    /**
     * Pre-registers types 0 through maxViewType with empty slots. For example, maxViewType 2 gives
     * keys 0, 1 and 2, a view type count of 3, and providers that the factory builds lazily.
     */
    public MultiTypeAdapter(Context context, int maxViewType, ProviderFactory factory) {
        this.factory = factory;
        Map<Integer, ItemProvider> providers = new HashMap<>();
        for (int i = 0; i <= maxViewType; i++) {
            providers.put(i, null);
        }
        setup(context, providers);
    }


    public void setup(Context context, Map<Integer, ItemProvider> providerMap) {
        // A null context throws in debug builds and falls back to the SDK's application context
        // otherwise.
        if (context == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(this.getClass().getName() + " : context 不能为null");
            } else {
                context = XmUISdk.getInstance().getAppContext();
            }
        }
        this.context = context;

        // 注册接口
        if (providerMap == null) {
            providerMap = new HashMap<>();
        }
        // The map is copied, so later changes to the caller's map do not reach the adapter; a null
        // map leaves no types registered.
        providers = new HashMap<>(providerMap);

        // 当没有上下文时，尝试获取上一个上下文
        if (context == null) {
            context = ActivityStack.getLastActivity();
            this.context = context;
        }
        inflater = LayoutInflater.from(context);
        // Each call starts with an empty item list, so calling setup again drops existing rows.
        items = new ArrayList<>();


        // Debug-only check that the sorted keys start at 0 and rise by one: {0,1,2} passes, while
        // {1,2} or {0,2} throws, because ListView expects every view type to be below
        // getViewTypeCount.
        if (ConstantsOpenSdk.isDebug) {
            if (providerMap.size() > 0) {
                List keys = new ArrayList<Integer>(providerMap.keySet());
                Collections.sort(keys);
                int i = 0;
                while (i < keys.size()) {
                    if (keys.get(0) != null && (int) keys.get(0) != 0) {
                        throw new RuntimeException(this.getClass().getName() + " viewType 必须从0开头");
                    }
                    int j = i + 1;
                    if (j < providerMap.size()) {
                        Object viewType = keys.get(i);
                        Object nextViewType = keys.get(j);
                        if (viewType != null && nextViewType != null) {
                            if ((int) viewType != (int) nextViewType - 1) {
                                throw new RuntimeException(this.getClass().getName() + " viewType 必须连续");
                            }
                        }
                    }
                    i = j;
                }
            }
        }

    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }


    /**
     * 清空
     */
    public void clearItems() {
        // Does not notify; the caller must refresh the list.
        if (items != null) {
            items.clear();
        }
    }


    @Override
    public int getItemViewType(int position) {
        ListItem listItem = getItemHolder(position);
        if (listItem != null) {
            return listItem.viewType;
        }
        // A position with no item throws in debug builds and maps to type 0 otherwise.
        if (ConstantsOpenSdk.isDebug) {
            throw new RuntimeException(this.getClass().getName() + " : 相关的viewType 没有注册");
        }
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        if (providers == null) {
            return 1;
        }
        // One slot per registered type, never less than 1, since ListView rejects a count below
        // one.
        int count = providers.size();
        return count < 1 ? 1 : count;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }


    public synchronized ListItem getItemHolder(int position) {
        // Null for an empty list or any position outside 0 to size-1.
        if (items == null || items.size() <= 0 || position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取 viewType
        int currentViewType = getItemViewType(position);

        ItemProvider provider = providers.get(currentViewType);
        // A missing provider is built by the factory and cached, so later rows of that type reuse
        // it.
        if (provider == null && factory != null) {
            provider = factory.createAdapterProvider(currentViewType);
            providers.put(currentViewType, provider);
        }
        // If the provider is still missing, debug builds throw and release builds return a null
        // view.
        if (provider == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(getClass().getName() + "没有注册到相应的 ViewType " + getItemViewType(position) + "    " + position);
            } else {
                return null;
            }
        }


        // -1 stands for a recycled view without a type tag; it matches no type registered from 0
        // upward, so such a view is rebuilt.
        int oldViewType = -1;
        if (convertView != null) {
            Object typeObj = convertView.getTag(R.id.main_view_type);
            if (typeObj instanceof Integer) {
                oldViewType = (int) typeObj;
            }
        }


        ViewHolder2 holder = null;
        // The holder comes from the default tag, which the else branch sets together with the type
        // tag. A view whose no-cache flag tag is Boolean true is never reused.
        if (convertView != null && oldViewType == currentViewType
                && !(convertView.getTag(NO_USE_CACHE_FLAG_ID) instanceof Boolean && (boolean) convertView.getTag(NO_USE_CACHE_FLAG_ID))) {
            // 复用 convertView 的 holder，每次都重新 bind。
            holder = (ViewHolder2) convertView.getTag();
        } else {
            // 新建 view 和 holder
            convertView = provider.createView(inflater, currentViewType, parent);
            holder = provider.createHolder(convertView);
            convertView.setTag(holder);
            convertView.setTag(R.id.main_view_type, currentViewType);
        }
        // rendered is set only when bindView returns normally; a bind exception is printed, and
        // rethrown only in debug builds.
        if (items != null && position < items.size()) {
            try {
                provider.bindView(holder, items.get(position), convertView, position);
                // getView()方法运行完成的时候，才表示rendered.
                items.get(position).rendered = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                throw new RuntimeException(this.getClass().getName() + " error:getView listData:" + items + "position:" + position);
            }
        }
        return convertView;
    }

    private boolean isViewTypeRegistered(int viewType) {
        // A type counts as registered once it is a key in providers, even when its provider is
        // still null.
        if (providers != null) {
            if (providers.containsKey(viewType)) {
                return true;
            }
        }
        if (ConstantsOpenSdk.isDebug) {
            throw new RuntimeException("设置ViewType时要先进行配置 viewType: " + viewType);
        } else {
            return false;
        }
    }


    public ListItem addItem(Object object, int viewType) {
        // The position defaults to -1.
        return addItem(object, viewType, -1);
    }

    public ListItem addItem(Object object, int viewType, int position) {
        // A null object adds nothing and returns null.
        if (object == null) {
            return null;
        }
        ListItem wrapper = new ListItem(object, viewType, position);
        // In release builds an unregistered type still returns the wrapper, but the wrapper is not
        // added to the list.
        if (isViewTypeRegistered(viewType)) {
            items.add(wrapper);
            if (autoNotify) {
                notifyDataSetChanged();
            }
        }
        return wrapper;
    }


    /**
     * 刷新后恢复自动刷新
     */
    @Override
    public void notifyDataSetChanged() {
        // Any refresh, including one from addItem, turns automatic refresh back on. After
        // setAutoNotify(false), adding three items triggers no refresh until the caller's own
        // notifyDataSetChanged, and the next add after that refreshes again.
        super.notifyDataSetChanged();
        autoNotify = true;
    }


    /**
     * 设置添加 item 后是否自动调用 notifyDataSetChanged
     */
    public void setAutoNotify(boolean autoNotify) {
        this.autoNotify = autoNotify;
    }
}
