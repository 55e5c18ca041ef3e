package com.ximalaya.ting.android.adsdk.hybridview.model;

import org.json.JSONObject;

/**
 * One JS command: the service (module url), the action in it and its parameters.
 */
public final class JsCmdArgs {
    public String service;
    public String action;
    public JSONObject params;
}
