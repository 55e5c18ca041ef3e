/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: says whether a web request may be answered from the local components. */
package com.ximalaya.web.offline.resource;

public interface InterceptChecker {
    boolean shouldIntercept(String url);
}
