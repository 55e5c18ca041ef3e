/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: signs the parameters of a component request. */
package com.ximalaya.web.offline.resource;

import java.util.Map;

public interface SignatureProvider {
    String signature(Map<String, String> params);
}
