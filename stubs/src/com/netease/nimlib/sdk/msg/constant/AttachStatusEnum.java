// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferred
}
