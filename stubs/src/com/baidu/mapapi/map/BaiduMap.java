// Stand-in for the Baidu map SDK (a renderer, not rebuilt): status, overlays and listeners of one MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final double METRES_PER_DEGREE = 111000;

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    /*任何线程都可以加点和删点，视图只在主线程改*/
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private float maxZoom = 21;
    private float minZoom = 4;
    private MapStatus status;
    private OnMapStatusChangeListener statusListener;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
        status = status(new LatLng(39.915, 116.404), 12);
    }

    /**
     * Empty here, while the Baidu SDK turns on its own my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    /**
     * The type is ignored because the stub draws no tiles, while the Baidu SDK switches between
     * map types such as normal and satellite.
     */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /*状态立即生效，回调在主线程稍后发出*/
    public void animateMapStatus(MapStatusUpdate update) {
        // Unlike the Baidu SDK, which moves the camera over time and reports onMapStatusChange
        // along the way, the stub jumps at once and sends only start and finish.
        MapStatus now = status(update.status.target, Math.max(minZoom, Math.min(maxZoom, update.status.zoom)));
        status = now;
        onMain(this::place);
        main.post(() -> {
            OnMapStatusChangeListener listener = statusListener;
            if (listener != null) {
                listener.onMapStatusChangeStart(now);
                listener.onMapStatusChangeFinish(now);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        // Only markers are handled; the Baidu SDK also takes other overlay options such as
        // polylines, which here would fail this cast.
        MarkerOptions o = (MarkerOptions) options;
        if (o.getPosition() == null) {
            return null;
        }
        Marker marker = new Marker(this, o.getPosition(), o.getExtraInfo(), o.icon);
        markers.add(marker);
        onMain(() -> {
            if (markers.contains(marker)) {
                mapView.show(marker);
            }
        });
        return marker;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        ArrayList<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions o : options) {
            Overlay overlay = addOverlay(o);
            if (overlay != null) {
                overlays.add(overlay);
            }
        }
        return overlays;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void remove(Overlay overlay) {
        markers.remove(overlay);
        onMain(() -> {
            if (overlay.view != null) {
                mapView.removeView(overlay.view);
                overlay.view = null;
            }
        });
    }

    /*视图尺寸变了：重算边界并重新摆点*/
    void resize() {
        status = status(status.target, status.zoom);
        place();
    }

    /*把每个点的视图放到投影位置，图标底边中点对准坐标*/
    void place() {
        MapStatus s = status;
        double pixelsPerDegree = METRES_PER_DEGREE / Math.pow(2, 18 - s.zoom);
        double cos = Math.cos(Math.toRadians(s.target.latitude));
        for (Marker m : markers) {
            View v = m.view;
            if (v != null) {
                double x = mapView.getWidth() / 2.0 + (m.getPosition().longitude - s.target.longitude) * cos * pixelsPerDegree;
                double y = mapView.getHeight() / 2.0 - (m.getPosition().latitude - s.target.latitude) * pixelsPerDegree;
                v.setTranslationX((float) (x - v.getLayoutParams().width / 2.0));
                v.setTranslationY((float) (y - v.getLayoutParams().height));
            }
        }
    }

    /*米每像素 = 2^(18 - zoom)；没布局时用屏幕尺寸*/
    private MapStatus status(LatLng target, float zoom) {
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        if (w == 0 || h == 0) {
            DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        double degreesPerPixel = Math.pow(2, 18 - zoom) / METRES_PER_DEGREE;
        double dLat = h / 2.0 * degreesPerPixel;
        double dLng = w / 2.0 * degreesPerPixel / Math.cos(Math.toRadians(target.latitude));
        return new MapStatus(target, zoom, new LatLngBounds(new LatLng(target.latitude + dLat, target.longitude + dLng),
                new LatLng(target.latitude - dLat, target.longitude - dLng)));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
