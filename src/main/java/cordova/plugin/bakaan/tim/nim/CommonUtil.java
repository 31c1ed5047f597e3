/*
 * Bit-mask helpers that set, clear and test bits in a recent contact's tag, plus a null-or-empty
 * check on collections.
 */
package cordova.plugin.bakaan.tim.nim;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collection;

public class CommonUtil {

    /**
     * 加某种类型的tag
     */
    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    /**
     * 去掉某种类型的tag
     */
    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    /**
     * 查询是否是该tag
     */
    public static boolean isTagSet(RecentContact recent, long tag) {
        // True only when every bit of tag is set: a stored tag of 0b0110 tested with 0b0011 gives
        // 0b0010, which is not 0b0011, so the result is false.
        return (recent.getTag() & tag) == tag;
    }

    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }
}
