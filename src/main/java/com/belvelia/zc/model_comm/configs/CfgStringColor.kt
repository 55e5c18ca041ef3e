/*
 * Hex color strings in #RRGGBB form kept as compile-time constants.
 */
package com.belvelia.zc.model_comm.configs

class CfgStringColor {
    companion object {
        const val COLOR_PINK = "#FF8888"
        const val COLOR_GRAY = "#E2E2E2"
        const val COLOR_3333 = "#333333"
    }
}
