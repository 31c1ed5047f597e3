// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        return new IMMessage(sessionId, type, MsgTypeEnum.text, text, null);
    }

    /**
     * Ignores displayName; the attachment keeps only the file path.
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, File file, String displayName) {
        return new IMMessage(sessionId, type, MsgTypeEnum.image, null, new ImageAttachment(file.getPath()));
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content, MsgAttachment attachment) {
        return new IMMessage(sessionId, type, MsgTypeEnum.custom, content, attachment);
    }

    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        IMMessage message = new IMMessage(sessionId, type, null, null, null);
        message.setTime(time);
        return message;
    }
}
