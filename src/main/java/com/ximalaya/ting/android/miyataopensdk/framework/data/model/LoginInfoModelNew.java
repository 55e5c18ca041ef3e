/*
 * Holds the login result returned by the server and is filled by Gson. Three fields accept two
 * JSON key names each, so both the server keys and the Java field names deserialize. Apart from
 * getMobileSmallLogo, which falls back across logo sizes, every member is a plain getter or
 * setter.
 */
package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * 登录数据信息
 */
public class LoginInfoModelNew extends XimalayaResponse {


    private long expireDate;
    private int ret;
    private String msg;
    private long uid;
    private String token;
    private String loginType;//登录方式
    /**
     * Gson writes this field as "nickName" and reads either "nickName" or "mNickname".
     */
    @SerializedName(value = "nickName", alternate = {"mNickname"})
    private String mNickname;
    /**
     * Gson writes this field as "logoPic" and reads either "logoPic" or "mMobileLargeLogo".
     */
    @SerializedName(value = "logoPic", alternate = {"mMobileLargeLogo"})
    private String mMobileLargeLogo;
    /**
     * This field and the ones below have no SerializedName, so under Gson's default naming their
     * JSON keys are the field names themselves, including the m prefix (for example
     * "mMobileMiddleLogo" and "mVerified").
     */
    private String mMobileMiddleLogo;
    private String mMobileSmallLogo;
    /**
     * Gson writes this field as "vip" and reads either "vip" or "isVip".
     */
    @SerializedName(value = "vip", alternate = {"isVip"})
    private boolean isVip;
    private String mobile;
    private String bizKey;
    private String smsKey;
    private String email;
    private boolean mVerified;
    private boolean mHasCreateGroupPermission;
    private String fakeToken;
    private boolean isFirst;
    private String mobileMask;//手机号码中间为星号
    private String mobileCipher;//密文信息
    private String captchaInfo;//验证码
    private int userType;
    private int vipStatus;
    private int vipLevel;
    private boolean toSetPwd;//是否跳转设置密码

    /**
     * A no-argument constructor that Gson can use to create instances.
     */
    public LoginInfoModelNew() {
    }


    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getUserType() {
        return userType;
    }


    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean getToSetPwd() {
        return toSetPwd;
    }

    public void setToSetPwd(boolean toSetPwd) {
        this.toSetPwd = toSetPwd;
    }

    public String getMobileMask() {
        return mobileMask;
    }

    public void setMobileMask(String mobileMask) {
        this.mobileMask = mobileMask;
    }

    public String getMobileCipher() {
        return mobileCipher;
    }

    public void setMobileCipher(String mobileCipher) {
        this.mobileCipher = mobileCipher;
    }

    public String getCaptchaInfo() {
        return captchaInfo;
    }

    public void setCaptchaInfo(String captchaInfo) {
        this.captchaInfo = captchaInfo;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }


    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setMobileLargeLogo(String logo) {
        mMobileLargeLogo = logo;
    }

    public String getMobileLargeLogo() {
        return mMobileLargeLogo;
    }

    public void setMobileMiddleLogo(String logo) {
        mMobileMiddleLogo = logo;
    }

    public String getMobileMiddleLogo() {
        return mMobileMiddleLogo;
    }

    public void setMobileSmallLogo(String logo) {
        mMobileSmallLogo = logo;
    }

    /**
     * Falls back from small to middle to large, and treats an empty string the same as null. For
     * example, small "" and middle "m.png" returns "m.png". When small and middle are both empty,
     * the large logo is returned as it is, which may itself be null.
     */
    public String getMobileSmallLogo() {
        if (!TextUtils.isEmpty(mMobileSmallLogo)) {
            return mMobileSmallLogo;
        } else if (!TextUtils.isEmpty(mMobileMiddleLogo)) {
            return mMobileMiddleLogo;
        }
        return mMobileLargeLogo;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    /**
     * Returns the same field as isVip, so the two accessors always agree.
     */
    public boolean getVip() {
        return isVip;
    }

    /**
     * Uses the boolean "is" naming. It reads the same field that getVip and setVip use.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public boolean isVerified() {
        return mVerified;
    }

    public void setVerified(boolean verified) {
        mVerified = verified;
    }

    public void setHasCreateGroupPermission(boolean hasCreateGroupPermission) {
        mHasCreateGroupPermission = hasCreateGroupPermission;
    }


    public boolean getHasCreateGroupPermission() {
        return mHasCreateGroupPermission;
    }

    public String getFakeToken() {
        return fakeToken;
    }

    public void setFakeToken(String fakeToken) {
        this.fakeToken = fakeToken;
    }


    public String getSmsKey() {
        return smsKey;
    }

    public void setSmsKey(String smsKey) {
        this.smsKey = smsKey;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
