// Stand-in for the Baidu map SDK (a renderer, not rebuilt): gesture switches; the stand-in has no gestures.
package com.baidu.mapapi.map;

public class UiSettings {
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
