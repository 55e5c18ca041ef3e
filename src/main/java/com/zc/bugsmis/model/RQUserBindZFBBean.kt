/*
 * Holds two read-only strings, state and auth_code, set at construction.
 */
package com.zc.bugsmis.model

class RQUserBindZFBBean(val state: String, val auth_code: String) {

}
