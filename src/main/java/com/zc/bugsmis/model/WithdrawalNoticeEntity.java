/*
 * Plain data holder with a status code, a message and a list of strings.
 */
package com.zc.bugsmis.model;

import java.util.List;

public class WithdrawalNoticeEntity {

    public int code;
    public String message;
    public List<String> data;


}
