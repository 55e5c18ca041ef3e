package com.ximalaya.ting.android.adsdk.splash;

/**
 * Made by AdSplashView each time it binds an ad; nothing of it is read.
 */
public class SplashAdInitHelper {
}
