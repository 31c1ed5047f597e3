/*
 * Converts custom message attachments between the SDK's JSON string and CustomAttachment objects,
 * using the envelope {"type":int,"data":object}. parse reads the envelope when a message arrives.
 * packData writes it and is called by CustomAttachment.toJson, so sending and receiving share one
 * format.
 */
package cordova.plugin.bakaan.tim.nim;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 *
 * Tip:消息Json格式：{"type":value,"data":object}
 * value：代表自定义消息类型，根据不同的type类型解析数据data
 */

public class CustomAttachParser implements MsgAttachmentParser{


    @Override
    public MsgAttachment parse(String json) {
        Log.d("nim","MyApp nimclient custom parser parse --------------------------------------------" + json);
        CustomAttachment attachment = null;
        // Any parse failure is swallowed and null is returned. A missing "type" reads as 0 through
        // getIntValue. A missing "data" is null, which fromJson ignores.
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue("type");
            JSONObject data = object.getJSONObject("data");
            attachment = new CustomAttachment(type);
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     *封装数据
     */
    public static String packData(int type, JSONObject data){
        Log.d("nim","MyApp nimclient custom parser packData --------------------------------------------" + data);
        JSONObject object = new JSONObject();
        // When data is null the key is left out, so parse later reads it back as null rather than
        // as an empty object.
        if (data != null) {
            object.put("data", data);
        }
        object.put("type", type);
        return object.toJSONString();
    }
}
