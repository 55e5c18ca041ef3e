/*
 * Declares the callback contracts and the result holder exchanged between the host app and the
 * offline resource package library. ImportSDKHelper wraps each provider or listener here in the
 * matching type of that library and forwards the calls one to one. InterceptResponse carries a
 * body served locally for a web request. The provider interfaces supply signing, config values,
 * HTTP connections and the intercept decision, and ISyncListener reports the outcome of a
 * component download.
 */
package com.ximalaya.ting.android.adsdk.bridge.importsdk;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 离线资源包api
 */
public interface IOfflineResourceApi {

    /**
     * 拦截请求的响应
     */
    public class InterceptResponse {

        /**
         * All three values are set once in the constructor and have no setters.
         */
        private String mimeType;
        private String encoding;
        private InputStream inputStream;

        public InterceptResponse(String mimeType, String encoding, InputStream inputStream) {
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

    /**
     * 签名回调
     */
    public interface ISignatureCreator {


        /**
         * 业务方使用的签名
         * @param params these params will be encrypted and sign first
         */
        void signature(Map<String, String> params, boolean encryptParams);

        /**
         * 我们自己使用的签名
         * @param params the params which we request to our server
         */
        String signature( Map<String, String> params);

    }

    /**
     * Supplies config values; ImportSDKHelper wraps it as the library's IConfigCenter.
     */
    public interface IConfigCenterData {

        /**
         * Returned as a String and forwarded unchanged to the library.
         */
        String apmSampleRate();

    }

    /**
     * The config callback OfflineResourceHelper hands to initOfflineResource (its config data).
     */
    public interface IOfflineResourceListener extends IConfigCenterData {
    }


    /**
     * Forwarded to the library as its InterceptChecker in initOfflineResource.
     */
    public interface IWebInterceptProvider {

        boolean shouldIntercept(String url);

    }

    /**
     * Wrapped as the library's HttpConnectionProvider, and all three calls are forwarded
     * unchanged.
     */
    public interface IHttpProvider {

        Map<String, String> getHeaders();

        /**
         * The url and offset come from the library, and the returned connection goes back to it as
         * is.
         */
        HttpURLConnection createHttpUrlConnection(String url, long offset);

        boolean useNewServer();

    }


    /**
     * syncResult listener notice
     */
    public interface ISyncListener {

        /**
         * The codes are negative and distinct, from -1 to -8; ImportSDKHelper.downloadComp also
         * reports -1 when the bridge is not initialized, the same value as ERROR_NETWORK.
         */
        int ERROR_NETWORK = -1;
        int ERROR_OUT_OF_DATE = -2;
        int ERROR_BUNDLE_INVALID = -3;
        int ERROR_MOBILE_FORBIDDEN = -4;
        int ERROR_DOWNLOAD = -5;
        int ERROR_ASSEMBLE = -6;
        int ERROR_MD5_INVALID = -7;
        int ERROR_NOT_FOUND = -8;

        /**
         * result success callback
         */
        void onSuccess(long compId);

        /**
         * result failure callback
         */
        void onError(long compId, int errorCode, String errorMsg);

    }


}
