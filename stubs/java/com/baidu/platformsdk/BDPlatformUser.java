/*
 * Stand-in for the Baidu platform SDK's user (part of a sign-in service that can't be had here):
 * the ids and names of one login, made by the BDGameSDK stand-in.
 */
package com.baidu.platformsdk;

public class BDPlatformUser {
    private final String uid;
    private final String bduss;
    private final String oauthUid;
    private final String accountName;
    private final String displayName;

    public BDPlatformUser(String uid, String bduss, String oauthUid, String accountName, String displayName) {
        this.uid = uid;
        this.bduss = bduss;
        this.oauthUid = oauthUid;
        this.accountName = accountName;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getBaiduBDUSS() {
        return bduss;
    }

    public String getBaiduOAuthUid() {
        return oauthUid;
    }

    public String getBaiduAccountName() {
        return accountName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
