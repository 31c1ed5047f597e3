// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo implements UserInfo {
    private final String account;

    public NimUserInfo(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() { return account; }

    @Override
    public String getAvatar() { return null; }
}
