/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   SDK-wide settings. OPEN_APP_ACTION is the address a web page goes to when it asks to open the full audio app
   (its "iting://open" scheme, as the UI SDK's AppJumpUtil uses it). */
package com.ximalaya.ting.android.opensdk.constants;

public class ConstantsOpenSdk {
    public static boolean isDebug = false;
    public static String OPEN_APP_ACTION = "iting://open";
}
