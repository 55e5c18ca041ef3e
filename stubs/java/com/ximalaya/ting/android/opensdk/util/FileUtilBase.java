/* Stand-in for the audio platform's client SDK (com.ximalaya.ting.android.opensdk), which no registry serves:
   base of file helpers (the project's AssetTextReader extends it and brings its own methods). */
package com.ximalaya.ting.android.opensdk.util;

public class FileUtilBase {
}
