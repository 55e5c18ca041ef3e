/*
 * Runs XmHttpRequest objects over HttpURLConnection. execute merges headers from headerHandler
 * with the request's own, opens and configures a connection, sends the method and any POST body,
 * and wraps the reply in an XmHttpResponse. When a body is expected the connection stays open and
 * is disconnected only when the returned stream is closed. requestSync runs execute on the
 * caller's thread; requestAsync runs it on a TaskManager network thread and calls the callback
 * either there or on the UI thread; requestStringResult reduces a successful response to its text.
 */
package com.ximalaya.ting.android.adsdk.base.http;

import com.ximalaya.ting.android.adsdk.base.util.CollectionUtils;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.ICommonHeaderHandler;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallback;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IHttpClientCallbackOnThread;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.IXmHttpClientService;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpRequest;
import com.ximalaya.ting.android.adsdk.bridge.httpclient.XmHttpResponse;
import com.ximalaya.ting.android.adsdk.bridge.task.TaskManager;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个是{@link IXmHttpClientService}HttpURLConnection实现
 */
public final class UrlConnectionHttpService implements IXmHttpClientService {
    /**
     * Lowest informational status; codes from 100 up to 199 carry no body.
     */
    private static final int HTTP_CONTINUE = 100;
    /**
     * May be null, in which case only the request's own headers are sent.
     */
    private final ICommonHeaderHandler headerHandler;


    public UrlConnectionHttpService(ICommonHeaderHandler headerHandler) {
        this.headerHandler = headerHandler;
    }

    @Override
    public String requestStringResult(XmHttpRequest request) throws Exception {
        XmHttpResponse xmHttpResponse = requestSync(request);
        // A null or unsuccessful response gives null rather than an exception, but IOExceptions
        // from execute still propagate.
        if (xmHttpResponse == null || !xmHttpResponse.isSuccessful()) {
            return null;
        }
        return xmHttpResponse.string();
    }

    @Override
    public XmHttpResponse requestSync(final XmHttpRequest request) throws Exception {
        return execute(request);
    }

    @Override
    public void requestAsync(final XmHttpRequest request, final IHttpClientCallback callback) throws Exception {
        TaskManager.getInstance().runNetworkRequest(new Runnable() {
            @Override
            public void run() {
                try {
                    final XmHttpResponse response = execute(request);
                    if (callback != null) {
                        // Callbacks that implement IHttpClientCallbackOnThread are called on this
                        // network thread; all others are moved to the UI thread.
                        if (callback instanceof IHttpClientCallbackOnThread) {
                            callback.onResponse(response);
                        } else {
                            TaskManager.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(response);
                                }
                            });
                        }
                    }
                } catch (final IOException e) {
                    // Only IOException is caught here, so other exceptions from execute never
                    // reach onFailure.
                    if (callback != null) {
                        if (callback instanceof IHttpClientCallbackOnThread) {
                            callback.onFailure(request, e);
                        } else {
                            TaskManager.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(request, e);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void applyHeaders(Map<String, String> allHeaders, String url) {
        if (headerHandler != null) {
            Map<String, String> headers = headerHandler.getHeader(url);
            if (!CollectionUtils.isEmpty(headers)) {
                allHeaders.putAll(headers);
            }
        }
    }

    /**
     * Headers are added before the connection opens, the body is written before the status is
     * read, and the finally block owns cleanup unless a body stream is handed out.
     */
    private XmHttpResponse execute(XmHttpRequest request) throws IOException {
        final String url = request.getUrl();
        Map<String, String> allHeaders = new HashMap<>();
        if (headerHandler != null) {
            Map<String, String> headers = headerHandler.getHeader(url);
            if (!CollectionUtils.isEmpty(headers)) {
                allHeaders.putAll(headers);
            }
        }
        // Request headers go in after the common ones, so the request wins on a shared name:
        // common User-Agent A with request User-Agent B sends B.
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        // Copies the JVM-wide follow-redirects default onto this one connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // Timeouts are held in seconds, e.g. 10 becomes 10000 ms; per HttpURLConnection, 0 means
        // no timeout.
        connection.setConnectTimeout(request.getConnectTimeout() * 1000);
        connection.setReadTimeout(request.getReadTimeout() * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // Stays false on every path except a returned body, so the finally block disconnects after
        // headers-only replies and after any exception.
        boolean keepConnectionOpen = false;
        try {
            // Request properties must be set before the output stream or response code is
            // requested, since HttpURLConnection rejects them once connected.
            for (String headerName : allHeaders.keySet()) {
                connection.setRequestProperty(headerName, allHeaders.get(headerName));
            }
            switch (request.getMethod()) {
                case GET:
                    connection.setRequestMethod("GET");
                    break;
                case POST: {
                    connection.setRequestMethod("POST");
                    byte[] postBody = request.getContent();
                    // A POST with a null body sends no body and sets no Content-Type.
                    if (postBody != null) {
                        connection.setDoOutput(true);
                        // The request's content type is used only when the headers did not already
                        // set Content-Type.
                        if (!connection.getRequestProperties().containsKey("Content-Type")) {
                            connection.setRequestProperty("Content-Type", request.getContentType());
                        }
                        // Asking for the output stream connects the request, and closing it
                        // finishes the body before the response is read.
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.write(postBody);
                        outputStream.close();
                    }
                    break;
                }
                case HEAD:
                    connection.setRequestMethod("HEAD");
                    break;
                default:
                    throw new IllegalStateException("Unknown method type.");
            }
            // Blocks until the status line arrives and may throw IOException, which the finally
            // block covers.
            final int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // HEAD requests, 1xx, 204 and 304 replies return headers only, and the connection is
            // then closed by finally.
            boolean hasBody = hasResponseBody(request.getMethod(), statusCode);
            if (!hasBody) {
                return new XmHttpResponse(request, statusCode, flattenHeaders(connection.getHeaderFields()));
            }
            // The returned stream now owns the connection; closing it disconnects.
            keepConnectionOpen = true;
            // Flatten the header values from lists into a single string value.
            return new XmHttpResponse(request, statusCode, flattenHeaders(connection.getHeaderFields()),
                    connection.getContentLength(), wrapStream(connection));
        } finally {
            // If we're not leaving the connection open we should prevent connection resource leaks.
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    /**
     * Wraps an input stream in a connection in a special input stream which ensures the connection
     * is closed when the stream is closed.
     *
     * @param connection the connection.
     * @return the wrapped input stream.
     */
    private static InputStream wrapStream(HttpURLConnection connection) {
        return new ConnectionInputStream(connection);
    }

    /**
     * For error statuses getInputStream throws, so the error stream is used instead; that can be
     * null when the server sent no body.
     */
    private static InputStream getResponseStream(HttpURLConnection connection) {
        InputStream stream;
        try {
            stream = connection.getInputStream();
        } catch (IOException ioe) {
            stream = connection.getErrorStream();
        }
        return stream;
    }

    /**
     * For a header with several values each put overwrites the last, so only the final one is
     * kept, e.g. Set-Cookie [a, b] becomes b.
     */
    private static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        // End result is a single header value per key.
        Map<String, String> result = new HashMap<>(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // The key will be null for the status line, which can be ignored.
            if (entry.getKey() != null) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    result.put(entry.getKey(), value);
                }
            }
        }
        return result;
    }

    // HEAD requests and 1xx, 204, 304 responses carry no body.
    private static boolean hasResponseBody(XmHttpRequest.METHOD requestMethod, int responseCode) {
        // GET with 200 gives true, GET with 304 gives false, and HEAD with 200 gives false.
        return requestMethod != XmHttpRequest.METHOD.HEAD && !((HTTP_CONTINUE <= responseCode && responseCode < 200) || responseCode == 204 || responseCode == 304);
    }

    private static void applyMethod(HttpURLConnection connection, XmHttpRequest request) throws IOException {
        switch (request.getMethod()) {
            case GET:
                connection.setRequestMethod("GET");
                break;
            case POST: {
                connection.setRequestMethod("POST");
                byte[] postBody = request.getContent();
                if (postBody != null) {
                    connection.setDoOutput(true);
                    if (!connection.getRequestProperties().containsKey("Content-Type")) {
                        connection.setRequestProperty(
                                "Content-Type",
                                request.getContentType());
                    }
                    DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                    outputStream.write(postBody);
                    outputStream.close();
                }
                break;
            }
            case HEAD:
                connection.setRequestMethod("HEAD");
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Reads the response or error stream and disconnects the connection on close, so a caller must
     * close the body to release the connection.
     */
    static final class ConnectionInputStream extends FilterInputStream {
        private final HttpURLConnection connection;

        ConnectionInputStream(HttpURLConnection connection) {
            // The stream is looked up inside the super call, before the connection field is
            // assigned.
            super(getResponseStream(connection));
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            // in is null when getInputStream failed and no error stream existed; disconnect still
            // runs.
            if (in != null) {
                super.close();
            }
            connection.disconnect();
        }
    }



    private static void writeBody(HttpURLConnection connection, XmHttpRequest request) throws IOException {
        byte[] postBody = request.getContent();
        if (postBody != null) {
            connection.setDoOutput(true);
            if (!connection.getRequestProperties().containsKey("Content-Type")) {
                connection.setRequestProperty(
                        "Content-Type",
                        request.getContentType());
            }
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(postBody);
            outputStream.close();
        }
    }



    private static void writeBytes(HttpURLConnection connection, XmHttpRequest request, byte[] postBody) throws IOException {
        connection.setDoOutput(true);

        if (!connection.getRequestProperties().containsKey("Content-Type")) {
            connection.setRequestProperty(
                    "Content-Type",
                    request.getContentType());
        }

        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.write(postBody);
        outputStream.close();
    }

    private static OutputStream getOutputStream(HttpURLConnection connection) throws IOException {
        return connection.getOutputStream();
    }



    private static HttpURLConnection openConfiguredConnection(URL parsedUrl, XmHttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(request.getConnectTimeout() * 1000);
        connection.setReadTimeout(request.getReadTimeout() * 1000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }


    private static HttpURLConnection openConnection(URL parsedUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) parsedUrl.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }
}
