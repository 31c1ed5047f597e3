/*
 * Checks the plugin's entry points through AppHost. launch checks the uuid and opens or switches
 * the map tab; close and both back controls report to the page and move the task back; update
 * opens the store listing; onPushMsg forwards messages to the page. Page calls are observed as the
 * last javascript: URL, and call() parses its single JSON argument. The community detail test also
 * reaches the activity's JavascriptInterface methods by reflection, and the last test watches the
 * LoadingDialog around floor loads, including one that fails.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.mapapi.map.Marker;
import com.tmsf.zhuhaiyoufang.AppHost;
import com.tmsf.zhuhaiyoufang.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.ServerSocket;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Scanner;

import cordova.plugin.bakaan.tmsfmap.dialog.LoadingDialog;
import cordova.plugin.bakaan.tmsfmap.model.CommunityBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Tmsfmap plugin and the map screen's back, community detail page and loading dialog.
@RunWith(RobolectricTestRunner.class)
public class TmsfmapTest {
    private AppHost app;

    private TmsfmapActivity launch(int maptype) {
        app = AppHost.start();
        app.answer(app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":" + maptype + "}]"));
        return app.open(TmsfmapActivity.class);
    }

    /**
     * In these tests maptype n selects tab n - 1.
     */
    private static int tab(TmsfmapActivity map) {
        return ((TabLayout) map.findViewById(R.id.tl_title)).getSelectedTabPosition();
    }

    // The argument of the page call fn(...) in the last javascript: URL.
    private JSONObject call(String fn) throws Exception {
        String url = app.lastJsUrl();
        // The prefix and the 2 characters of ");" are cut off; e.g.
        // listenMapCloseHouseList({"isMapShow":"1"}); leaves just the object text.
        String head = "javascript:tmsfmap." + fn + "(";
        assertTrue(url, url.startsWith(head) && url.endsWith(");"));
        return new JSONObject(url.substring(head.length(), url.length() - 2));
    }

    @Test
    public void launchAnswersUuidOpensTheTabAndSwitchesIt() {
        app = AppHost.start();
        // An empty uuid makes launch answer false with its error text and start no activity.
        String bad = app.exec("Tmsfmap", "launch", "[{\"uuid\":\"\",\"webaccountid\":\"w1\",\"maptype\":2}]");
        assertTrue(app.answer(bad), app.answer(bad).contains("',false,") && app.answer(bad).contains("\"nmsl!\""));
        assertNull(shadowOf(app.main).getNextStartedActivity());

        String ok = app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":2}]");
        // A valid launch answers true, echoing the uuid, and maptype 2 selects tab 1.
        assertTrue(app.answer(ok), app.answer(ok).contains("',true,") && app.answer(ok).contains("[\"u1\"]"));
        TmsfmapActivity map = app.open(TmsfmapActivity.class);
        assertEquals(1, tab(map));

        // Launching again while the map is open switches its tab; the switch is asynchronous, so
        // the test polls.
        app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":3}]");
        AppHost.waitUntil(() -> tab(map) == 2);
        app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":1}]");
        AppHost.waitUntil(() -> tab(map) == 0);
    }

    @Test
    public void closeAnswersItsDataAndMovesTheMapBack() {
        TmsfmapActivity map = launch(1);
        assertFalse(shadowOf(map).isTaskMovedToBack());
        String close = app.exec("Tmsfmap", "close", "[\"bye\"]");
        // close answers true with its own argument, then moves the map task back.
        assertTrue(app.answer(close), app.answer(close).contains("',true,") && app.answer(close).contains("[\"bye\"]"));
        assertTrue(shadowOf(map).isTaskMovedToBack());
    }

    @Test
    public void updateOpensTheStorePage() {
        app = AppHost.start();
        app.exec("Tmsfmap", "update", "[\"\"]");
        Intent intent = shadowOf(app.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // update opens the market details page for the app's package.
        assertEquals("market://details?id=com.tmsf.zhuhaiyoufang", intent.getDataString());
    }

    @Test
    public void pushReachesThePageOnTheUiThreadWithJsArguments() throws Exception {
        app = AppHost.start();
        // The push is made from a background thread; the check that follows shows the page was not
        // called directly from that thread.
        Thread io = new Thread(() -> Tmsfmap.onPushMsg("{\"id\":7}"));
        io.start();
        io.join();
        assertFalse(String.valueOf(app.lastJsUrl()).contains("listenOnPushMsg"));
        AppHost.waitUntil(() -> "javascript:tmsfmap.listenOnPushMsg({\"id\":7});".equals(app.lastJsUrl()));
        // JSON values go as they are, any other text as a quoted JS string.
        String[][] cases = {{"[1,\"a\"]", "[1,\"a\"]"}, {"2.5", "2.5"}, {"true", "true"},
                {"hi \"you\"", "\"hi \\\"you\\\"\""}, {"{bad", "\"{bad\""}};
        // Each push must reach the page after settle, and JSON values must pass unquoted.
        for (String[] c : cases) {
            Tmsfmap.onPushMsg(c[0]);
            AppHost.settle();
            assertEquals("javascript:tmsfmap.listenOnPushMsg(" + c[1] + ");", app.lastJsUrl());
        }
    }

    @Test
    public void backKeyAndBackButtonCloseTheMap() throws Exception {
        TmsfmapActivity map = launch(1);
        map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("1", call("listenMapCloseHouseList").getString("isMapShow"));
        assertTrue(shadowOf(map).isTaskMovedToBack());

        // Robolectric keeps the moved-to-back flag; clear it and the page's last call.
        ReflectionHelpers.setField(shadowOf(map), "isTaskMovedToBack", false);
        // Pushing "0" replaces the last JS URL, so the following assertion cannot pass on the
        // earlier call.
        Tmsfmap.onPushMsg("0");
        map.findViewById(R.id.fl_back).performClick();
        assertEquals("1", call("listenMapCloseHouseList").getString("isMapShow"));
        assertTrue(shadowOf(map).isTaskMovedToBack());
    }

    @Test
    public void communityDetailPageReachesEachJavascriptInterface() throws Exception {
        TmsfmapActivity map = launch(2);
        ViewGroup mapView = map.findViewById(R.id.map_view);
        View[] community = new View[1];
        // Markers load after launch, so this polls until a community marker view exists; the last
        // matching child is kept.
        AppHost.waitUntil(() -> {
            for (int i = 0; i < mapView.getChildCount(); i++) {
                Object tag = mapView.getChildAt(i).getTag();
                if (tag instanceof Marker && ((Marker) tag).getExtraInfo() != null
                        && "type_community".equals(((Marker) tag).getExtraInfo().getString("type"))) {
                    community[0] = mapView.getChildAt(i);
                }
            }
            return community[0] != null;
        });
        String id = "" + ((CommunityBean.ListBean) ((Marker) community[0].getTag()).getExtraInfo()
                .getSerializable("data")).getCommunityid();
        community[0].performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_floor_list).getVisibility());
        WebView page = map.findViewById(R.id.web_floor_list);
        assertEquals("file:///android_asset/www/tmsfmap/communitydetail.html?communityid=" + id,
                shadowOf(page).getLastLoadedUrl());
        // The page's "android" bridge object is the activity itself.
        Object android = shadowOf(page).getJavascriptInterface("android");
        assertSame(map, android);
        assertFalse(page.getSettings().getAllowFileAccess()); // the page reads no local file outside assets

        String html;
        try (InputStream in = map.getAssets().open("www/tmsfmap/communitydetail.html")) {
            // The \A delimiter makes next() return the whole stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Each bridge method the page calls must appear in the bundled HTML.
        for (String m : new String[]{"gotoCommunitydetail", "gotoFydetail", "gotoChat", "gotoCallPhone"}) {
            assertTrue(m, html.contains("window.android." + m + "("));
        }

        invoke(android, "gotoCommunitydetail", id);
        assertEquals(id, call("markerCommunityClickCallBack").getString("communityid"));
        invoke(android, "gotoFydetail", "f9", id);
        JSONObject fy = call("markerFyClickCallBack");
        assertEquals("f9", fy.getString("fwcode"));
        assertEquals(id, fy.getString("communityid"));
        invoke(android, "gotoChat", id);
        assertEquals(id, call("markerChatClickCallBack").getString("id"));
        // The phone call leads to a request for the CALL_PHONE permission.
        invoke(android, "gotoCallPhone", "07561234");
        assertTrue(Arrays.asList(shadowOf(map).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
    }

    // As the page's bridge does: only @JavascriptInterface methods are reachable.
    private static void invoke(Object target, String name, String... args) throws Exception {
        // Every argument is passed as a String, so only the overload with that many String
        // parameters is looked up.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = target.getClass().getMethod(name, types);
        assertTrue(name, m.isAnnotationPresent(JavascriptInterface.class));
        m.invoke(target, (Object[]) args);
        AppHost.settle();
    }

    @Test
    public void loadingDialogShowsWhileFloorsLoad() throws Exception {
        TmsfmapActivity map = launch(1);
        // The dialog is created at launch but is already hidden by the time the first load has
        // finished.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertFalse(dialog.isShowing());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) map.findViewById(R.id.tl_title)).getChildAt(0);
        // Switching away and back reloads floors at zoom 17; the dialog shows at once on the click
        // and closes after settle.
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        tabs.getChildAt(0).performClick(); // back to new homes at zoom 17: floors reload
        assertTrue(dialog.isShowing());
        AppHost.settle();
        assertFalse(dialog.isShowing());
        // A request that fails closes it as well.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Pointing baseUrl at a closed local port makes the floor request fail, and the dialog
            // must still close.
            MyConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        tabs.getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
        AppHost.settle();
        assertFalse(dialog.isShowing());
    }
}
