/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   common base of the answers that CommonRequest parses. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
