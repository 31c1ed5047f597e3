/*
 * Holds global mutable settings: the API and image base URLs and a logging switch.
 */
package cordova.plugin.bakaan.tmsfmap;

public class MyConfig {
    public static String baseUrl = "https://app.housing.example/";
    public static String imgBaseUrl = "https://www.housing.example/";
    public static boolean isLog = true;
}
