package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

/**
 * Answer of third_uid_bind_status, the whole body without envelope: {"bind":true|false}, whether
 * the host's user id is already bound to an account.
 */
public class BindRespData {
    public boolean bind;
}
