/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: remote settings the library reads. */
package com.ximalaya.web.offline.resource.config;

public interface IConfigCenter {
    String apmSampleRate();
}
