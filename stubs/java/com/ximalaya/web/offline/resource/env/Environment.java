/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: the server environment the library talks to. */
package com.ximalaya.web.offline.resource.env;

public enum Environment {
    ONLINE
}
