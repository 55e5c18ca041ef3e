/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: receives the library's log lines. */
package com.ximalaya.web.offline.resource;

public interface OfflineLogger {
    void log(String tag, String level, String msg);
}
