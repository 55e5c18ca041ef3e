/* Stand-in for the offline web-resource library (com.ximalaya.web.offline.resource), which no registry serves: the library's settings, made with its Builder. */
package com.ximalaya.web.offline.resource;

import android.app.Application;

import com.ximalaya.web.offline.resource.config.IConfigCenter;
import com.ximalaya.web.offline.resource.env.Environment;

public final class OfflineResourceConfig {
    final Application application;
    final SignatureProvider signatureProvider;
    final Environment environment;
    final boolean debug;
    final DeviceIdProvider deviceIdProvider;
    final IConfigCenter configCenter;
    final HttpConnectionProvider httpProvider;
    final InterceptChecker interceptChecker;
    final OfflineLogger logger;

    private OfflineResourceConfig(Builder b) {
        application = b.application;
        signatureProvider = b.signatureProvider;
        environment = b.environment;
        debug = b.debug;
        deviceIdProvider = b.deviceIdProvider;
        configCenter = b.configCenter;
        httpProvider = b.httpProvider;
        interceptChecker = b.interceptChecker;
        logger = b.logger;
    }

    public static final class Builder {
        private final Application application;
        private final SignatureProvider signatureProvider;
        private Environment environment = Environment.ONLINE;
        private boolean debug;
        private DeviceIdProvider deviceIdProvider;
        private IConfigCenter configCenter;
        private HttpConnectionProvider httpProvider;
        private InterceptChecker interceptChecker;
        private OfflineLogger logger;

        public Builder(Application application, SignatureProvider signatureProvider) {
            this.application = application;
            this.signatureProvider = signatureProvider;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDeviceIdProvider(DeviceIdProvider deviceIdProvider) {
            this.deviceIdProvider = deviceIdProvider;
            return this;
        }

        public Builder setConfigCenter(IConfigCenter configCenter) {
            this.configCenter = configCenter;
            return this;
        }

        public Builder setHttpProvider(HttpConnectionProvider httpProvider) {
            this.httpProvider = httpProvider;
            return this;
        }

        public Builder setInterceptChecker(InterceptChecker interceptChecker) {
            this.interceptChecker = interceptChecker;
            return this;
        }

        public Builder setLogger(OfflineLogger logger) {
            this.logger = logger;
            return this;
        }

        public OfflineResourceConfig build() {
            return new OfflineResourceConfig(this);
        }
    }
}
