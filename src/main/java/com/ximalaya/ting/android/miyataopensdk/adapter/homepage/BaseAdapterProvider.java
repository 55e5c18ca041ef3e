package com.ximalaya.ting.android.miyataopensdk.adapter.homepage;

/**
 * Common base of the home page's module providers (category grid, window, content list). Each
 * provider implements ItemProvider itself and keeps its own fragment and context; the base only
 * marks them as home page providers.
 */
public abstract class BaseAdapterProvider {
}
