/*
 * Wraps fastjson serialisation in one static call.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import com.alibaba.fastjson.JSON;

public class StringUtils {
    /*Map或实体类转JSON字符串*/
    public static String getRequestJsonString(Object o) {
        return JSON.toJSONString(o);
    }
}
