// Stand-in for the Baidu map SDK (a renderer, not rebuilt): something drawn on a map.
package com.baidu.mapapi.map;

import android.view.View;

public class Overlay {
    final BaiduMap map;
    View view;/*只在主线程读写*/

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
