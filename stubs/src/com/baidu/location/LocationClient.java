// Stand-in for the Baidu location SDK (a device, not rebuilt): hands on to LocationManager's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private BDAbstractLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    /*先 GPS 后网络；没有定位时经纬度为 Double.MIN_VALUE，和真 SDK 定位失败一样*/
    public void start() {
        started = true;
        // Unlike the Baidu SDK, which works out its own fix, this stub only reads Android's last
        // known GPS or network location, once per start.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            /*没有定位权限：当作没有定位*/
        }
        BDLocation location = new BDLocation();
        location.setLatitude(fix != null ? fix.getLatitude() : Double.MIN_VALUE);
        location.setLongitude(fix != null ? fix.getLongitude() : Double.MIN_VALUE);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
