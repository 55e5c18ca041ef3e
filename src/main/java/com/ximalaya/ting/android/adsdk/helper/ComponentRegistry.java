package com.ximalaya.ting.android.adsdk.helper;

import java.util.HashMap;

/**
 * 组件注册器
 */
public final class ComponentRegistry {

    /**
     * Keyed by Class.getName(), so registering the same type again replaces the earlier instance.
     */
    public final HashMap<String, Component> instances;

    public static final class Holder {

        /**
         * Created when Holder is first loaded; class initialization makes creation happen once.
         */
        public static ComponentRegistry instance = new ComponentRegistry();

        private Holder() {}

    }

    private ComponentRegistry() {
        instances = new HashMap<>();
    }

    private static ComponentRegistry getInstance() {
        return ComponentRegistry.Holder.instance;
    }

    private void clear() {
        instances.clear();
    }

    /**
     * 注册组件
     *
     * @param type  组件类型
     * @param component 组件实例
     * @param <T>   组件泛型
     */
    private <T extends Component> void register(Class<? extends T> type, T component) {
        instances.put(type.getName(), component);
    }

    /**
     * 反注册组件
     *
     * @param type 组件类型
     */
    private void unregister(Class<? extends Component> type) {
        instances.remove(type.getName());
    }

    /**
     * 获取组件
     *
     * @param type 组件类型
     * @param <T>  组件泛型
     * @return 组件
     */
    public final <T> T get(Class<? extends T> type) {
        // Returns null when nothing is registered. The cast is unchecked, so a type mismatch only
        // fails where the caller uses the result.
        final Component component = instances.get(type.getName());
        return component != null ? (T) component : null;
    }

}
