// Stand-in for the Baidu map SDK (a renderer, not rebuilt): what a marker is made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private Bundle extraInfo;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions period(int period) {/*没有帧动画*/
        return this;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
