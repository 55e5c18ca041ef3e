/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: a local file answering a web request. */
package com.ximalaya.web.offline.resource.intercept;

import java.io.InputStream;

public final class InterceptResult {
    private final String mimeType;
    private final String encoding;
    private final InputStream inputStream;

    public InterceptResult(String mimeType, String encoding, InputStream inputStream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.inputStream = inputStream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
