// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private String url;

    public ImageAttachment(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * The thumbnail is the same url; no thumbnail is made.
     */
    public String getThumbUrl() { return url; }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":" + JSONObject.quote(path) + ",\"url\":" + JSONObject.quote(url) + "}";
    }
}
