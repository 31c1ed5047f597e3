/*
 * Drives TmsfmapActivity under Robolectric the way a user would. Each test launches the plugin
 * with a maptype, then ends a pinch by moving the Baidu map, taps marker views, tabs, filter
 * options and banner pages, and reads back the markers, their icon texts and the views shown.
 * Markers are child views of the MapView whose tag is the Marker, so shown, tap and shows all scan
 * that same child list, and key turns each child into a "type name" string. open must run first in
 * every test, because it sets app, map and mapView, which every helper reads.
 */
package cordova.plugin.bakaan.tmsfmap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.tmsf.zhuhaiyoufang.AppHost;
import com.tmsf.zhuhaiyoufang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.net.ServerSocket;
import java.util.*;

import cordova.plugin.bakaan.tmsfmap.model.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The map that launch opens, driven by pinch ends (status changes) and taps on markers, tabs and banner.
// Legacy graphics draw no text: TextCanvas puts texts drawn into a bitmap (marker icon) on its description.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TmsfmapMapTest.TextCanvas.class)
public class TmsfmapMapTest {
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        @Implementation
        protected void drawText(CharSequence text, int start, int end, float x, float y, Paint p) {
            // Only start to end is kept, so drawing part of a longer string records just the
            // painted slice.
            appendDescription("|" + text.subSequence(start, end));
        }
    }

    /**
     * Default map centre: zoom() and move(lat, lng) aim here, and assertAt compares with a
     * tolerance of 1e-6 degrees.
     */
    private static final double LAT = 22.276826, LNG = 113.583533;
    /**
     * Expected keys per tab, built by set() into a TreeSet, so comparing with shown() ignores
     * order.
     */
    private static final Set<String> FLOORS = set("type_floor", "吉大公馆", "情侣湾Loft", "景山府", "海景华庭");
    private static final Set<String> COMMUNITIES = set("type_community", "吉大花园", "海滨小区", "景园新村", "石花山庄");
    private static final Set<String> ADVISERS = set("type_adviser", "张敏", "李强", "王芳", "陈杰");
    private static final String COPY = "drawable/maker_round_rect"; // the highlighted floor's background
    /**
     * Set by open; its lastJsUrl() shows which page callback a tap produced.
     */
    private AppHost app;
    private TmsfmapActivity map;
    private MapView mapView;

    @Test
    public void opensAtTheDefaultPointAndLoadsTheTab() {
        // maptype 1 opens on new homes at LAT, LNG and zoom 17; count() joins the number view and
        // the unit view.
        open(1);
        assertAt(LAT, LNG, 17);
        assertEquals(FLOORS, shown());
        assertEquals("4个楼盘", count());
        open(2);
        assertEquals(COMMUNITIES, shown());
        assertEquals("6套房源", count());
        open(4); // advisers (as their head images arrive) and, zoom 17, communities with adviser counts
        // Adviser markers appear only after their head images load, and open holds images back
        // until the first loads, so this polls instead of asserting after settle.
        AppHost.waitUntil(() -> shown().containsAll(ADVISERS));
        assertTrue(shows("|张敏在售3套"));
        assertEquals("8位顾问", count());
        zoom(17); // the two loads of the start race, each clearing the markers shown: a pinch end loads communities alone
        assertEquals(COMMUNITIES, shown());
        assertTrue(shows("|吉大花园 2位"));
    }

    @Test
    public void tabSwitchClearsFiltersAndReloads() { // and the drawer shows the tab's filter groups
        open(1);
        map.findViewById(R.id.fl_filter).performClick();
        option("公寓").performClick();
        map.findViewById(R.id.tv_confirm).performClick();
        // Confirming the drawer reloads with the chosen filter, and settle lets that load finish,
        // so only the one floor that passes remains.
        AppHost.settle();
        assertEquals(set("type_floor", "情侣湾Loft"), shown());
        tab(1).performClick();
        AppHost.settle();
        assertEquals(COMMUNITIES, shown());
        // drawerTitles collects only the drawer's direct TextView children; the second-hand tab
        // has three of them and new homes two.
        assertEquals(Arrays.asList("总价", "户型", "面积"), drawerTitles());
        tab(0).performClick();
        AppHost.settle();
        assertEquals(FLOORS, shown());
        assertEquals(Arrays.asList("均价", "物业类型"), drawerTitles());
    }

    @Test
    public void zoomBandsShowDistrictsAreasAndListings() throws Exception {
        open(1);
        // At zoom 14 the markers are districts (type_cq), and their data is no listing bean, so
        // key falls back to the marker position.
        zoom(14);
        assertEquals(set("type_cq", "22.147,113.363", "22.209,113.296", "22.27,113.563"), shown());
        assertTrue(shows("|香洲区|4个") && shows("|金湾区|1个") && shows("|斗门区|1个"));
        // Zoom 16 switches to plate markers (type_sq), which are also keyed by position.
        zoom(16);
        assertEquals(set("type_sq", "22.13,113.37", "22.21,113.298", "22.2765,113.583"), shown());
        assertTrue(shows("|吉大板块|4个") && shows("|航空新城|1个") && shows("|斗门新城|1个"));
        tab(1).performClick();
        AppHost.settle();
        assertEquals(4, shown().size()); // second-hand: business areas

        open(4);
        assertEquals(View.GONE, vis(R.id.rl_adviser));
        AppHost.waitUntil(() -> shown().containsAll(ADVISERS));
        try (ServerSocket closed = new ServerSocket(0)) { // head images can't be had now: advisers show with the default photo
            // Binding port 0 and closing the socket leaves a local port with nothing listening, so
            // every head image request to imgBaseUrl fails.
            MyConfig.imgBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        zoom(19);
        // Equality rather than containsAll: at zoom 19 only adviser markers may remain.
        AppHost.waitUntil(() -> shown().equals(ADVISERS));
        assertEquals(View.VISIBLE, vis(R.id.rl_adviser));
        assertEquals("吉大花园附近有4位靠谱的金领顾问", text(R.id.tv_community_name) + text(R.id.tv_adviser_number));
    }

    @Test
    public void areaTapsZoomIn() { // district to 15 (new homes: at its next point), plate to 17
        open(1);
        zoom(14);
        tap("type_cq 22.27,113.563");
        AppHost.settle();
        // The expected centre is not the tapped marker's own position of 22.27,113.563.
        assertAt(22.2765, 113.583, 15);
        tap("type_sq 22.13,113.37");
        AppHost.settle();
        assertAt(22.131, 113.371, 17);
        assertEquals(set("type_floor", "航空新城花园"), shown());
    }

    @Test
    public void floorTapShowsCopyAndBanner() { // copy + banner, page change, page tap, map tap
        open(1);
        tap("type_floor 吉大公馆");
        assertTrue(shows(COPY + "|吉大公馆|38000㎡"));
        // MZBannerView wraps a ViewPager; page() finds the visible page by scroll offset, so it
        // does not depend on the pager's child order.
        ViewPager pager = ((com.zhouwei.mzbanner.MZBannerView<?>) map.findViewById(R.id.floor_banner)).getViewPager();
        assertEquals(View.VISIBLE, vis(R.id.floor_banner));
        AppHost.settle();
        assertEquals("吉大公馆38000元/㎡", pageText(pager));
        zoom(14); // the copy freezes reloads
        assertEquals(FLOORS, shown());
        // Jumping without animation to item 2 moves the banner and the highlighted copy to that
        // floor; the old copy must be gone, not merely joined by a new one.
        pager.setCurrentItem(2, false); // swiped to the next page but one
        AppHost.settle();
        assertEquals("情侣湾Loft暂无价格", pageText(pager));
        assertTrue(shows(COPY + "|情侣湾Loft|暂无价格") && !shows(COPY + "|吉大公馆|38000㎡"));
        page(pager).performClick();
        // A banner page tap passes siteid and propertyid to the web page and moves the map task
        // back so the page is seen.
        assertEquals("javascript:tmsfmap.markerPropertyClickCallBack({\"siteid\":\"1\",\"propertyid\":\"103\"});", app.lastJsUrl());
        assertTrue(shadowOf(map).isTaskMovedToBack());
        // A bare map tap hides the banner and removes the highlighted copy.
        mapView.performClick();
        assertEquals(View.GONE, vis(R.id.floor_banner));
        assertFalse(shows(COPY + "|情侣湾Loft|暂无价格"));
    }

    @Test
    public void floorBannerFollowsTheNewestLoad() { // floors of two loads, 1 page then 4
        open(1);
        move(22.211, 113.299); // 斗门
        tap("type_floor 斗门水韵");
        // Closing the first banner before the second tap makes the banner rebuild from the newest
        // load, so item 3 must be the fourth floor of the four-floor load.
        mapView.performClick();
        move(LAT, LNG);
        tap("type_floor 吉大公馆");
        AppHost.settle();
        ViewPager pager = ((com.zhouwei.mzbanner.MZBannerView<?>) map.findViewById(R.id.floor_banner)).getViewPager();
        pager.setCurrentItem(3, false);
        AppHost.settle();
        assertEquals("景山府52000元/㎡", pageText(pager));
        assertTrue(shows(COPY + "|景山府|52000㎡"));
    }

    @Test
    public void communityAndAdviserTaps() { // second-hand list, rental callback, adviser tab zoom, adviser callback
        open(2);
        tap("type_community 海滨小区");
        // A second-hand community tap opens the list panel with a bundled asset page keyed by
        // communityid.
        assertEquals(View.VISIBLE, vis(R.id.ll_floor_list));
        assertEquals("file:///android_asset/www/tmsfmap/communitydetail.html?communityid=202",
                shadowOf((WebView) map.findViewById(R.id.web_floor_list)).getLastLoadedUrl());
        mapView.performClick();
        assertEquals(View.GONE, vis(R.id.ll_floor_list));

        open(3);
        tap("type_community 石花山庄");
        // On the rental tab the same kind of tap calls the page back with name and id instead of
        // opening the list panel.
        assertEquals("javascript:tmsfmap.markerRentClickCallBack({\"communityname\":\"石花山庄\",\"communityid\":\"204\"});", app.lastJsUrl());
        assertTrue(shadowOf(map).isTaskMovedToBack());

        open(4);
        zoom(17); // as in opensAtTheDefaultPointAndLoadsTheTab
        tap("type_community 景园新村");
        // On the adviser tab a community tap zooms to 19 on the community, which then loads its
        // advisers.
        assertAt(22.2758, 113.5838, 19);
        AppHost.waitUntil(() -> shown().contains("type_adviser 王芳"));
        tap("type_adviser 王芳");
        // The adviser callback carries the bean as JSON with its keys in alphabetical order and
        // the slash in headimage escaped.
        assertEquals("javascript:tmsfmap.markerGwClickCallBack({\"cscount\":3,\"gwid\":303,\"headimage\":\"upload\\/gw\\/3.png\",\"prjx\":113.5838,\"prjy\":22.2762,\"realname\":\"王芳\"});", app.lastJsUrl());
    }

    /**
     * Starts a fresh host and launches the plugin, then builds the activity by hand from the
     * intent that launch started, so Glide can be paused between start and resume.
     */
    private void open(int maptype) {
        app = AppHost.start();
        app.answer(app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":" + maptype + "}]"));
        // app.open, but images (adviser heads) wait for the first loads, as over a network
        ActivityController<TmsfmapActivity> c = Robolectric.buildActivity(TmsfmapActivity.class, shadowOf(app.main).getNextStartedActivity());
        // create and start come first so Glide can attach its fragment to the activity; executing
        // pending transactions makes that fragment live, so pauseRequests holds.
        map = c.create().start().get();
        Glide.with(map);
        map.getFragmentManager().executePendingTransactions(); // Glide's fragment started: a pause holds
        Glide.with(map).pauseRequests();
        c.postCreate(null).resume().visible();
        AppHost.settle();
        // Requests resume only after the first loads have settled, so images come later, as they
        // would over a network.
        Glide.with(map).resumeRequests();
        mapView = map.findViewById(R.id.map_view);
    }

    // the user's pinch ends at this zoom, at the default point
    private void zoom(float zoom) {
        move(LAT, LNG, zoom);
    }

    private void move(double lat, double lng) {
        move(lat, lng, 17);
    }

    private void move(double lat, double lng, float zoom) {
        // Setting target and zoom together triggers the same status-change handling as a finished
        // pinch; settle lets the load that follows complete.
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(lat, lng)).zoom(zoom).build()));
        AppHost.settle();
    }

    private void assertAt(double lat, double lng, float zoom) {
        MapStatus s = mapView.getMap().getMapStatus();
        assertEquals(lat, s.target.latitude, 1e-6);
        assertEquals(lng, s.target.longitude, 1e-6);
        // Zoom is compared exactly (delta 0), while coordinates are allowed a tolerance of 1e-6.
        assertEquals(zoom, s.zoom, 0);
    }

    private int vis(int id) {
        return map.findViewById(id).getVisibility();
    }

    private String count() {
        return text(R.id.tv_count) + text(R.id.tv_unit);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private View tab(int i) {
        // The TabLayout's first child holds the tab views in order; index 0 is new homes.
        return ((ViewGroup) ((ViewGroup) map.findViewById(R.id.tl_title)).getChildAt(0)).getChildAt(i);
    }

    private List<String> drawerTitles() {
        List<String> out = new ArrayList<>();
        ViewGroup g = map.findViewById(R.id.ll_screen);
        // Only direct TextView children are collected, so option views in other containers are
        // skipped.
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof TextView) out.add(((TextView) g.getChildAt(i)).getText() + "");
        return out;
    }

    private View option(String name) {
        ArrayList<View> found = new ArrayList<>();
        map.findViewById(R.id.ll_screen).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // The first match is used, and get(0) throws when no drawer view has that text.
        return found.get(0);
    }

    // "type name" (or position) of markers with data; one added twice counts once
    private Set<String> shown() {
        // A TreeSet sorts and merges duplicates; concatenating with "" turns a null key into
        // "null", which is then removed.
        Set<String> out = new TreeSet<>();
        for (int i = 0; i < mapView.getChildCount(); i++) out.add(key(mapView.getChildAt(i)) + "");
        out.remove("null");
        return out;
    }

    private static String key(View v) {
        Marker m = (Marker) v.getTag();
        Bundle e = m.getExtraInfo();
        // Markers added without extra info yield null, so shown() ignores them and tap() never
        // matches them.
        if (e == null) return null;
        Object d = e.getSerializable("data");
        LatLng p = m.getPosition();
        // Each bean type gives its own name field; any other data falls back to the position, e.g.
        // "type_cq 22.27,113.563".
        return e.getString("type") + " " + (d instanceof FloorBean.ListBean ? ((FloorBean.ListBean) d).getPropertyname()
                : d instanceof CommunityBean.ListBean ? ((CommunityBean.ListBean) d).getCommunityname()
                : d instanceof AdviserBean.ListBean ? ((AdviserBean.ListBean) d).getRealname() : p.latitude + "," + p.longitude);
    }

    // taps the marker last added with that key
    private void tap(String key) {
        View found = null;
        // found is overwritten on each match, so the last matching child wins.
        for (int i = 0; i < mapView.getChildCount(); i++) if (key.equals(key(mapView.getChildAt(i)))) found = mapView.getChildAt(i);
        assertNotNull(key + " not in " + shown(), found);
        found.performClick();
    }

    // a marker icon ending so: background, then texts ("|香洲区|4个")
    private boolean shows(String icon) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // Every child is cast to an ImageView with a BitmapDrawable; a child of another kind
            // would throw ClassCastException.
            BitmapDrawable d = (BitmapDrawable) ((ImageView) mapView.getChildAt(i)).getDrawable();
            if (shadowOf(d.getBitmap()).getDescription().endsWith(icon)) return true;
        }
        return false;
    }

    // the banner page in view, and its texts
    private View page(ViewPager pager) {
        // A page is in view when its left edge equals the pager's scroll offset; setCurrentItem(n,
        // false) makes that jump immediate.
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page in view");
    }

    private String pageText(ViewPager pager) {
        View p = page(pager);
        return ((TextView) p.findViewById(R.id.tv_floor_name)).getText() + "" + ((TextView) p.findViewById(R.id.tv_floor_price)).getText();
    }

    /**
     * Prefixes each name with the type and a space, which is the format key() produces.
     */
    private static Set<String> set(String type, String... names) {
        Set<String> out = new TreeSet<>();
        for (String name : names) out.add(type + " " + name);
        return out;
    }
}
