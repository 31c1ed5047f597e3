// Stand-in for the NetEase IM SDK and its server: a message as the logged-in account sees it.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Keeps only the fields the app reads; direction starts as Out and status as sending until the
 * Server fills them in.
 */
public class IMMessage {
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private String uuid;
    private long time;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getSessionId() { return sessionId; }
    public SessionTypeEnum getSessionType() { return sessionType; }
    public MsgTypeEnum getMsgType() { return msgType; }
    public String getContent() { return content; }
    public MsgAttachment getAttachment() { return attachment; }
    /**
     * Always null: remote extensions are not kept.
     */
    public Map<String, Object> getRemoteExtension() { return null; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public MsgDirectionEnum getDirect() { return direct; }
    public void setDirect(MsgDirectionEnum direct) { this.direct = direct; }
    public MsgStatusEnum getStatus() { return status; }
    public void setStatus(MsgStatusEnum status) { this.status = status; }
    public AttachStatusEnum getAttachStatus() { return attachStatus; }
    public void setAttachStatus(AttachStatusEnum attachStatus) { this.attachStatus = attachStatus; }
}
