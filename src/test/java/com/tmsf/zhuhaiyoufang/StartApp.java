/*
 * Boots the app under Robolectric, calls the Tmsfmap launch action the way the page would, opens
 * the map screen that launch asked for, and prints the selected tab, the count line and each
 * marker. It prints rather than checks values. Only app.open asserts that launch really started
 * TmsfmapActivity.
 */
package com.tmsf.zhuhaiyoufang;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cordova.plugin.bakaan.tmsfmap.TmsfmapActivity;

/**
 * The start: the app boots, the page calls Tmsfmap.launch, and the map screen it asked for opens; prints what
 * it shows. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost app = AppHost.start();
        // The arguments are a JSON array holding one object, the form cordova.exec passes. Each
        // field is sent as given.
        String call = app.exec("Tmsfmap", "launch", "[{\"uuid\":\"u1\",\"webaccountid\":\"w1\",\"maptype\":1}]");
        // answer keeps running the main looper until a reply for this callback id reaches the
        // page, and fails after 10 seconds.
        System.out.println("launch answered: " + app.answer(call));
        TmsfmapActivity map = app.open(TmsfmapActivity.class);
        TabLayout tabs = map.findViewById(R.id.tl_title);
        System.out.println("tab: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        System.out.println("count: " + ((TextView) map.findViewById(R.id.tv_count)).getText()
                + " " + ((TextView) map.findViewById(R.id.tv_unit)).getText());
        ViewGroup mapView = map.findViewById(R.id.map_view);
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            // Markers are found through the tags of the map view's children. A marker without
            // extra info is printed as the location marker, and the others print their type and
            // their data as JSON.
            if (child.getTag() instanceof Marker) {
                Marker marker = (Marker) child.getTag();
                System.out.println("marker: " + marker.getPosition().latitude + "," + marker.getPosition().longitude
                        + " " + (marker.getExtraInfo() == null ? "location" : marker.getExtraInfo().getString("type")
                        + " " + com.alibaba.fastjson.JSON.toJSONString(marker.getExtraInfo().getSerializable("data"))));
            }
        }
    }
}
