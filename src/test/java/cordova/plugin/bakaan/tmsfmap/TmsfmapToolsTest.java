/*
 * Robolectric tests that drive TmsfmapActivity through its map tools and check the camera and the
 * markers on the map. Each test opens the activity through open(maptype), which starts AppHost and
 * answers a Tmsfmap "launch" exec whose JSON argument carries the maptype. The tests then act
 * through click, slide, pick, tap and result, each of which ends in AppHost.settle(). They check
 * the camera with at() and the markers with marks() and anchors(). Markers are read from the
 * Marker tags of the MapView's child views, and their extra-info Bundle supplies a "type" plus
 * fields of its "mode" or else "data" object.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.tmsf.zhuhaiyoufang.AppHost;
import com.tmsf.zhuhaiyoufang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cordova.plugin.bakaan.tmsfmap.model.SearchData2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The map's tools: filter drawer, subway picker, location button, search results, adviser panel.
@RunWith(RobolectricTestRunner.class)
public class TmsfmapToolsTest {
    /**
     * These are the four property markers, as type plus propertyid, that marks(map, "propertyid")
     * gives when no filter is in force.
     */
    private static final Set<String> FLOORS = set("type_floor 101", "type_floor 102", "type_floor 103", "type_floor 104");

    @Test
    public void filterDrawerChoosesConfirmsAndClears() {
        TmsfmapActivity map = open(1);
        DrawerLayout dl = map.findViewById(R.id.dl_layout);
        View drawer = map.findViewById(R.id.ll_right_drawer_layout);
        slide(map, R.id.fl_filter);
        assertTrue(dl.isDrawerOpen(drawer));
        // A second click on fl_filter closes the drawer, so the same button toggles it.
        slide(map, R.id.fl_filter);
        assertFalse(dl.isDrawerOpen(drawer));
        slide(map, R.id.fl_filter);
        ViewGroup screen = map.findViewById(R.id.ll_screen);
        // The first child of ll_screen is a group title and the second is the row of that group's
        // options, so child 3 of the row is the fourth option.
        assertEquals("均价", ((TextView) screen.getChildAt(0)).getText().toString());
        ((ViewGroup) screen.getChildAt(1)).getChildAt(3).performClick(); // 4万以上
        slide(map, R.id.tv_confirm);
        assertFalse(dl.isDrawerOpen(drawer));
        // Only properties 101 and 104 pass the chosen option, and tv_count shows how many markers
        // remain.
        assertEquals(set("type_floor 101", "type_floor 104"), marks(map, "propertyid"));
        assertEquals("2", text(map, R.id.tv_count));
        // a later request keeps the filter
        click(map, R.id.cv_location);
        assertEquals(set("type_floor 101", "type_floor 104"), marks(map, "propertyid"));
        // Clearing restores all four markers and their count.
        click(map, R.id.tv_clear);
        assertEquals(FLOORS, marks(map, "propertyid"));
        assertEquals("4", text(map, R.id.tv_count));
        // clear also reset the choices: confirming now sends no filter
        click(map, R.id.tv_confirm);
        assertEquals(FLOORS, marks(map, "propertyid"));
    }

    @Test
    public void subwayPickerStationLineMarkerAndClose() {
        TmsfmapActivity map = open(1);
        pick(map, 0, 1); // 1号线 / 吉大站
        // Picking one station centres the map on that station at zoom 17 and shows its property
        // markers.
        at(map, 22.2765, 113.5836, 17);
        assertEquals("吉大站", text(map, R.id.tv_subway));
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_close).getVisibility());
        assertEquals(FLOORS, marks(map, "propertyid"));
        pick(map, 0, 0); // 全部
        // Picking the whole line centres at zoom 15 and shows one marker per station instead of
        // property markers.
        at(map, 22.255, 113.568, 15);
        assertEquals("1号线", text(map, R.id.tv_subway));
        // Each station marker carries its subname and propertycount, so only 吉大站 has properties
        // around it here.
        assertEquals(set("type_cq_search_subway 吉大站 4", "type_cq_search_subway 香洲站 0",
                "type_cq_search_subway 拱北站 0"), marks(map, "subname", "propertycount"));
        // Tapping a station marker has the same effect as picking that station in the wheels.
        tap(map, "吉大站");
        at(map, 22.2765, 113.5836, 17);
        assertEquals("吉大站", text(map, R.id.tv_subway));
        assertEquals(FLOORS, marks(map, "propertyid"));
        pick(map, 0, 0);
        // iv_close drops the subway choice: tv_subway goes back to its default text and the close
        // button hides.
        click(map, R.id.iv_close);
        assertEquals("地铁找房", text(map, R.id.tv_subway));
        assertEquals(View.GONE, map.findViewById(R.id.iv_close).getVisibility());
        assertEquals(set("type_sq"), marks(map)); // plates again at zoom 15
    }

    @Test
    public void locationButtonUsesAFixInsideTheBoundsElseTheDefaultPoint() {
        TmsfmapActivity map = open(1);
        // This plants a last known GPS fix in Robolectric's LocationManager shadow, which the
        // location button then reads.
        fix(22.25, 113.55);
        click(map, R.id.cv_location);
        at(map, 22.25, 113.55, 17);
        // The location anchor sits exactly on the fix.
        assertEquals(set("22.25,113.55"), anchors(map));
        fix(39.9, 116.4); // Beijing
        click(map, R.id.cv_location);
        // A fix outside the map's bounds is ignored, and both the camera and the anchor go to the
        // default point.
        at(map, 22.276826, 113.583533, 17);
        assertEquals(set("22.276826,113.583533"), anchors(map));
    }

    @Test
    public void searchButtonOpensTheSearchAndItsResultMovesTheMap() {
        TmsfmapActivity map = open(2);
        click(map, R.id.fl_search);
        // getNextStartedActivity pops the intent that fl_search started, and result() later
        // answers it.
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(TmsfmapSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", -1));
        // The result code doubles as the hit's linktype, and each kind gives its own zoom: 1 gives
        // 17, 3 gives 14, 5 gives 15, 7 gives 19 and 6 gives 15.
        result(map, search, 1, 0, "海景华庭", "101", 113.585, 22.278);
        at(map, 22.278, 113.585, 17);
        // A property result switches the title tabs to the first tab.
        assertEquals(0, ((TabLayout) map.findViewById(R.id.tl_title)).getSelectedTabPosition());
        assertEquals(FLOORS, marks(map, "propertyid"));
        result(map, search, 3, 0, "香洲区", "1", 113.563, 22.27);
        at(map, 22.27, 113.563, 14);
        assertEquals(set("type_cq"), marks(map));
        result(map, search, 5, 0, "吉大", "1", 113.5815, 22.2745);
        at(map, 22.2745, 113.5815, 15);
        assertEquals(set("type_sq"), marks(map));
        result(map, search, 7, 3, "张敏", "301", 113.584, 22.2772);
        at(map, 22.2772, 113.584, 19);
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_adviser).getVisibility());
        assertEquals("吉大花园", text(map, R.id.tv_community_name));
        // adviser markers come as their head images arrive: let all of them come before the next result
        long advisers = Long.parseLong(text(map, R.id.tv_adviser_number).replaceAll("\\D", ""));
        // This polls until the number of type_adviser markers equals that count, so markers still
        // loading cannot leak into the next step.
        AppHost.waitUntil(() -> marks(map, "gwid").stream().filter(m -> m.startsWith("type_adviser")).count() == advisers);
        result(map, search, 6, 0, "1号线", "1", 113.568, 22.255);
        at(map, 22.255, 113.568, 15);
        assertEquals("1号线", text(map, R.id.tv_subway));
        assertEquals(View.VISIBLE, map.findViewById(R.id.iv_close).getVisibility());
        assertEquals(set("type_cq_search_subway 吉大站", "type_cq_search_subway 香洲站",
                "type_cq_search_subway 拱北站"), marks(map, "subname"));
    }

    @Test
    public void aTabTapAfterAResultOfTheShownTabReloads() {
        TmsfmapActivity map = open(1);
        click(map, R.id.fl_search);
        // A property result selects tab 0, which is already the shown tab under maptype 1.
        result(map, shadowOf(map).getNextStartedActivity(), 1, 0, "海景华庭", "101", 113.585, 22.278);
        TabLayout tabs = map.findViewById(R.id.tl_title);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick(); // 二手房
        AppHost.settle();
        assertEquals(1, tabs.getSelectedTabPosition());
        // After the tap the second tab shows community markers, and the unit label changes to
        // match.
        assertEquals(set("type_community"), marks(map));
        assertEquals("套房源", text(map, R.id.tv_unit));
    }

    @Test
    public void adviserPanelDialsTheCommunityAfterTheCallPermission() {
        TmsfmapActivity map = open(4);
        // the start's adviser and community loads race, each clearing the markers shown: a pinch end loads communities alone
        BaiduMap baidu = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Animating to the current status moves nothing, yet it still ends a map status change,
        // which gives the load that the comment above relies on.
        baidu.animateMapStatus(MapStatusUpdateFactory.newMapStatus(baidu.getMapStatus()));
        AppHost.settle();
        tap(map, "吉大花园"); // a community on the adviser tab zooms to 19
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_adviser).getVisibility());
        // The first click finds CALL_PHONE not granted, so it asks for the permission instead of
        // dialling.
        click(map, R.id.ll_adviser);
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        // A denial is answered with a toast and no call.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(map.getString(R.string.no_phone_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(map.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the click dials at once with ACTION_CALL and the shown
        // community's number.
        click(map, R.id.ll_adviser);
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000201", call.getDataString());
    }

    @Test
    public void adviserPanelFilterBeforeTheFilterDataCame() throws Exception { // the app server can't be reached
        AppHost app = AppHost.start();
        // The socket is bound to a free port and closed when the try block ends, so baseUrl points
        // at a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            // baseUrl is set after AppHost.start(), so requests made later go to the closed port.
            MyConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        app.answer(app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":4}]"));
        TmsfmapActivity map = app.open(TmsfmapActivity.class);
        click(map, R.id.btn_confirm);
        // With no filter data loaded, ll_screen gets no groups at all.
        assertEquals(0, ((ViewGroup) map.findViewById(R.id.ll_screen)).getChildCount());
    }

    private static TmsfmapActivity open(int maptype) {
        AppHost app = AppHost.start();
        // Only maptype varies between tests, while uuid and webaccountid stay fixed.
        app.answer(app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":" + maptype + "}]"));
        return app.open(TmsfmapActivity.class);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    // clicks, then lets the drawer animation run out
    private static void slide(Activity a, int id) {
        a.findViewById(id).performClick();
        // Advancing the main looper's clock by one second lets posted drawer work and timers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) a.findViewById(R.id.dl_layout)).computeScroll();
        AppHost.settle();
    }

    // opens the subway picker, turns its wheels and presses 确定
    private static void pick(Activity a, int line, int station) {
        a.findViewById(R.id.cv_subway).performClick();
        // The dialog opened by the cv_subway click is the latest one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        // The pickers are collected depth first in layout order, and the code takes the first as
        // the line wheel and the second as the station wheel.
        find(d.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(line);
        wheels.get(1).setValue(station);
        // button1 is the id of an AlertDialog's positive button.
        d.findViewById(android.R.id.button1).performClick();
        AppHost.settle();
    }

    /**
     * This walks the view tree recursively and adds every NumberPicker it finds to out.
     */
    private static void find(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void result(Activity a, Intent started, int code, int type, String name, String id, double x, double y) {
        // This builds the hit the way the search screen returns it: x goes to prjx as longitude
        // and y goes to prjy as latitude.
        SearchData2.ListBean hit = new SearchData2.ListBean();
        hit.setName(name);
        hit.setLinkid(id);
        hit.setLinktype(code);
        hit.setPrjx(x);
        hit.setPrjy(y);
        // The hit is delivered to the activity's result handler for the started intent, with
        // resultCode set to code and "type" as an extra.
        shadowOf(a).receiveResult(started, code, new Intent().putExtra("data", hit).putExtra("type", type));
        AppHost.settle();
    }

    private static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static void at(Activity a, double lat, double lng, float zoom) {
        MapStatus s = ((MapView) a.findViewById(R.id.map_view)).getMap().getMapStatus();
        // The zoom has a 0.001 tolerance, while the coordinates must match to 1e-9, in effect
        // exactly.
        assertEquals(zoom, s.zoom, 0.001);
        assertEquals(lat, s.target.latitude, 1e-9);
        assertEquals(lng, s.target.longitude, 1e-9);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<Marker> markers(Activity a) {
        // Settling first lets pending marker work finish before the child views are read.
        AppHost.settle();
        List<Marker> out = new ArrayList<>();
        ViewGroup mv = a.findViewById(R.id.map_view);
        for (int i = 0; i < mv.getChildCount(); i++) {
            // The Marker is found as the tag of its child view inside the MapView.
            if (mv.getChildAt(i).getTag() instanceof Marker) out.add((Marker) mv.getChildAt(i).getTag());
        }
        return out;
    }

    private static Object data(Bundle b) {
        // "mode" takes precedence over "data" whenever the Bundle has that key.
        return b.containsKey("mode") ? b.get("mode") : b.get("data");
    }

    // distinct data markers: their type and the given fields of their data
    private static Set<String> marks(Activity a, String... fields) {
        Set<String> out = new TreeSet<>();
        for (Marker m : markers(a)) {
            // Markers without extra info are skipped, because those are the anchors that anchors()
            // collects.
            if (m.getExtraInfo() == null) continue;
            Object d = data(m.getExtraInfo());
            // The data object is turned into JSON so fields can be read by name; a missing field
            // or missing data appends the text "null".
            JSONObject j = d == null ? new JSONObject() : (JSONObject) JSON.toJSON(d);
            StringBuilder s = new StringBuilder(m.getExtraInfo().getString("type"));
            for (String f : fields) s.append(' ').append(j.get(f));
            // Being a TreeSet, out sorts the entries and drops repeats, so identical markers count
            // once.
            out.add(s.toString());
        }
        return out;
    }

    // the location anchor (a marker without extra info)
    private static Set<String> anchors(Activity a) {
        Set<String> out = new TreeSet<>();
        for (Marker m : markers(a)) {
            // Each entry is formatted with Double's toString, for example 22.25 and 113.55 give
            // "22.25,113.55".
            if (m.getExtraInfo() == null) out.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return out;
    }

    // taps the first marker whose data mentions the text
    private static void tap(Activity a, String text) {
        ViewGroup mv = a.findViewById(R.id.map_view);
        // The single-element array lets the lambda record the match it finds.
        View[] hit = new View[1];
        // This retries until a matching marker view exists, because markers can still be arriving.
        AppHost.waitUntil(() -> {
            for (int i = 0; i < mv.getChildCount() && hit[0] == null; i++) {
                Object t = mv.getChildAt(i).getTag();
                if (t instanceof Marker && ((Marker) t).getExtraInfo() != null
                        && JSON.toJSONString(data(((Marker) t).getExtraInfo())).contains(text)) hit[0] = mv.getChildAt(i);
            }
            return hit[0] != null;
        });
        hit[0].performClick();
        AppHost.settle();
    }

    private static Set<String> set(String... s) {
        // A TreeSet makes comparisons with marks() and anchors() ignore order.
        return new TreeSet<>(Arrays.asList(s));
    }
}
