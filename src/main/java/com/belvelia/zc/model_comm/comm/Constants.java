/*
 * Holds the application ID string as a static constant for the whole module.
 */
package com.belvelia.zc.model_comm.comm;

/**
 * 全局常量
 *
 */
public class Constants {
    public static final String APP_ID = "YOUR_APP_ID";
}
