/*
 * Custom message attachment that keeps an integer type and the fastjson data object as given.
 * Nim.send creates one for each house or community message, and CustomAttachParser rebuilds one
 * when a message is received.
 */
package cordova.plugin.bakaan.tim.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class CustomAttachment implements MsgAttachment {
    /**
     * Stays null until fromJson gets non-null data; toJson then writes an envelope with no "data"
     * key.
     */
    private com.alibaba.fastjson.JSONObject json;
    private int type;
    /**
     * These codes go into the envelope's "type" field; Nim.send picks one from the request's
     * msgtype string.
     */
    public static final int CUSTOMTYPE_PROPERTY = 1;
    public static final int CUSTOMTYPE_COMMUNITY = 2;
    public static final int CUSTOMTYPE_SELLHOUSE = 3;
    public static final int CUSTOMTYPE_RENTHOUSE = 4;

    CustomAttachment(int type){
        this.type = type;
    }

    public void fromJson(com.alibaba.fastjson.JSONObject data) {
        if(data != null){
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected void parseData(com.alibaba.fastjson.JSONObject data){
        this.json = data;
    }

    protected com.alibaba.fastjson.JSONObject packData(){
        return this.json;
    }
}
