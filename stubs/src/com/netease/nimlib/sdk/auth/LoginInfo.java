// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() { return account; }

    @Override
    public String toString() { return "LoginInfo{account=" + account + "}"; }
}
