/*
 * Holds direct references to the views of the map screen layout. They are looked up once from the
 * root view when DataBinderMapper builds this binding for R.layout.activity_tmsfmap. Screen code
 * then reaches the drawer, map, tabs, banner, web views and labels through these final fields
 * instead of searching the view tree each time. The base class binds no data, so these fields are
 * all this type provides.
 */
package com.tmsf.zhuhaiyoufang.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.tmsf.zhuhaiyoufang.R;
import com.zhouwei.mzbanner.MZBannerView;

import org.apache.cordova.engine.SystemWebView;

public class ActivityTmsfmapBinding extends LayoutBinding {
    public final DrawerLayout dlLayout;
    public final MapView mapView;
    public final FrameLayout flBack, flSearch, flFilter;
    public final TabLayout tlTitle;
    public final ImageView ivFilter, ivClose, ivFloorList;
    public final LinearLayout llCount, llSubwayBottom, llFloorList, llAdviser, llRightDrawerLayout, llScreen;
    public final TextView tvCount, tvUnit, tvSubway, tvCommunityName, tvCommunityAddress, tvAdviserNumber, tvClear, tvConfirm;
    public final CardView cvLocation, cvSubway;
    public final MZBannerView floorBanner;
    public final WebView webFloorList;
    public final RelativeLayout rlAdviser;
    public final Button btnConfirm;
    /**
     * Typed as Cordova's SystemWebView, unlike webFloorList, so the view at tutorial_view must be
     * that class or the assignment fails with a ClassCastException.
     */
    public final SystemWebView tutorialView;

    /**
     * Each findViewById searches root and its descendants, and the generic result is cast to the
     * field's type on assignment. An id bound to a different view class therefore throws. An id
     * absent from the layout leaves the field null for the life of the binding.
     */
    public ActivityTmsfmapBinding(DataBindingComponent bindingComponent, View root) {
        // The base constructor must run first; it tags root with this binding before any lookup.
        super(bindingComponent, root);
        dlLayout = root.findViewById(R.id.dl_layout);
        mapView = root.findViewById(R.id.map_view);
        flBack = root.findViewById(R.id.fl_back);
        flSearch = root.findViewById(R.id.fl_search);
        flFilter = root.findViewById(R.id.fl_filter);
        tlTitle = root.findViewById(R.id.tl_title);
        ivFilter = root.findViewById(R.id.iv_filter);
        ivClose = root.findViewById(R.id.iv_close);
        ivFloorList = root.findViewById(R.id.iv_floor_list);
        llCount = root.findViewById(R.id.ll_count);
        llSubwayBottom = root.findViewById(R.id.ll_subway_bottom);
        llFloorList = root.findViewById(R.id.ll_floor_list);
        llAdviser = root.findViewById(R.id.ll_adviser);
        llRightDrawerLayout = root.findViewById(R.id.ll_right_drawer_layout);
        llScreen = root.findViewById(R.id.ll_screen);
        tvCount = root.findViewById(R.id.tv_count);
        tvUnit = root.findViewById(R.id.tv_unit);
        tvSubway = root.findViewById(R.id.tv_subway);
        tvCommunityName = root.findViewById(R.id.tv_community_name);
        tvCommunityAddress = root.findViewById(R.id.tv_community_address);
        tvAdviserNumber = root.findViewById(R.id.tv_adviser_number);
        tvClear = root.findViewById(R.id.tv_clear);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        cvLocation = root.findViewById(R.id.cv_location);
        cvSubway = root.findViewById(R.id.cv_subway);
        floorBanner = root.findViewById(R.id.floor_banner);
        webFloorList = root.findViewById(R.id.web_floor_list);
        rlAdviser = root.findViewById(R.id.rl_adviser);
        btnConfirm = root.findViewById(R.id.btn_confirm);
        tutorialView = root.findViewById(R.id.tutorial_view);
    }
}
