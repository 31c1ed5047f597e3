// Stand-in for the Baidu map SDK (a renderer, not rebuilt): draws each marker as a child ImageView, no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        /*点到点以外的地方：地图点击，坐标取当前中心*/
        setOnClickListener(v -> {
            if (map.mapClickListener != null) {
                // Passes the centre, not the tapped point as the Baidu SDK does.
                map.mapClickListener.onMapClick(map.getMapStatus().target);
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here; the Baidu SDK pauses and frees its renderer in these lifecycle calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /*主线程：点的视图，tag 是 Marker*/
    void show(Marker marker) {
        Bitmap icon = marker.getIcon().getBitmap(getContext());
        ImageView view = new ImageView(getContext());
        view.setImageBitmap(icon);
        view.setTag(marker);
        view.setOnClickListener(v -> {
            if (map.markerClickListener != null) {
                map.markerClickListener.onMarkerClick(marker);
            }
        });
        marker.view = view;
        addView(view, new LayoutParams(icon.getWidth(), icon.getHeight()));
        map.place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.resize();
    }
}
