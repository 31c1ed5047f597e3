/*
 * Keeps four search-history strings in a private preferences file named tmsfmap, under one key per
 * history kind. init must run before any getter or setter, because sp stays null until then.
 */
package cordova.plugin.bakaan.tmsfmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 搜索历史（JSON 字符串）存于 SharedPreferences，按类型分开
 */
public class SPUtilHelper {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("tmsfmap", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A key that was never written returns the empty string, not null, so callers that parse
        // the stored JSON must handle an empty value.
        return sp.getString(key, "");
    }

    private static void set(String key, String value) {
        // apply writes to disk in the background, but get sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public static String getSearchNewHistory() {
        return get("search_new_history");
    }

    public static void setSearchNewHistory(String value) {
        set("search_new_history", value);
    }

    public static String getSearchSecondHistory() {
        return get("search_second_history");
    }

    public static void setSearchSecondHistory(String value) {
        set("search_second_history", value);
    }

    public static String getSearchRentingHistory() {
        return get("search_renting_history");
    }

    public static void setSearchRentingHistory(String value) {
        set("search_renting_history", value);
    }

    public static String getSearchAdviserHistory() {
        return get("search_adviser_history");
    }

    public static void setSearchAdviserHistory(String value) {
        set("search_adviser_history", value);
    }
}
