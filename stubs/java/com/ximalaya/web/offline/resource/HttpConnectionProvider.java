/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: opens the connections the library downloads components with. */
package com.ximalaya.web.offline.resource;

import java.net.HttpURLConnection;
import java.util.Map;

public interface HttpConnectionProvider {
    Map<String, String> getHeaders();

    /** A connection to url that continues after offset bytes; null when it cannot be opened. */
    HttpURLConnection createHttpUrlConnection(String url, long offset);

    boolean useNewServer();
}
