/*
 * Process-wide IInitConfig that forwards each getter to a delegate set through setIInitConfig, and
 * returns null while no delegate is set. The single instance is created when InstanceHolder is
 * first loaded, on the first getInstance call.
 */
package com.ximalaya.ting.android.adsdk.external.mediation;

public class InitParamsConfig implements IInitConfig {
    
    static final class InstanceHolder {
        private static final InitParamsConfig instance = new InitParamsConfig();

        private InstanceHolder() {
        }
    }

    public static InitParamsConfig getInstance() {
        return InstanceHolder.instance;
    }
    
    private InitParamsConfig() {
    }

    private IInitConfig initConfig;
    
    /**
     * A later call replaces the earlier delegate, and passing null makes every getter return null
     * again.
     */
    public void setIInitConfig(IInitConfig initConfig) {
        this.initConfig = initConfig;
    }

    @Override
    public IInitParams getCSJInitParams() {
        if (initConfig != null) {
            return initConfig.getCSJInitParams();
        }
        return null;
    }

    @Override
    public IInitParams getGDTInitParams() {
        if (initConfig != null) {
            return initConfig.getGDTInitParams();
        }
        return null;
    }

    @Override
    public IInitParams getJADInitParams() {
        if (initConfig != null) {
            return initConfig.getJADInitParams();
        }
        return null;
    }

}
