/*
 * Adds no code to ADActivity; all behavior comes from the superclass.
 */
package com.ximalaya.ting.android.adsdk;

public class TranslucentThemeAdActivity extends ADActivity {
}
