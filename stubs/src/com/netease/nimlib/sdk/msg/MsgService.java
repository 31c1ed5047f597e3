// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Holds only some of the real service's calls, all served by the in-memory Server.
 */
public interface MsgService {
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
    InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend);
    InvocationFuture<List<RecentContact>> queryRecentContacts();
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);
    void updateRecentByMessage(IMMessage msg, boolean notify);
    void clearUnreadCount(String account, SessionTypeEnum type);
}
