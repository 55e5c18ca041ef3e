/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: supplies the device id sent with component requests. */
package com.ximalaya.web.offline.resource;

public interface DeviceIdProvider {
    String deviceId();
}
