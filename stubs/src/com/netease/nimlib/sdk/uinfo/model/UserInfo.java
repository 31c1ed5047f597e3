// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();
    String getAvatar();
}
