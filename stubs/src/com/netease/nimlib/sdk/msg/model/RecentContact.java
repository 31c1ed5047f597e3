// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RecentContact {
    private final String contactId;
    private String content;
    private long time;
    private int unreadCount;
    private long tag;

    public RecentContact(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() { return contactId; }
    /**
     * Always P2P, the only session type in these stubs.
     */
    public SessionTypeEnum getSessionType() { return SessionTypeEnum.P2P; }
    public String getContent() { return content; }
    public long getTime() { return time; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public long getTag() { return tag; }
    public void setTag(long tag) { this.tag = tag; }

    /** 最后一条消息的内容和时间 */
    public void setLast(String content, long time) {
        this.content = content;
        this.time = time;
    }
}
