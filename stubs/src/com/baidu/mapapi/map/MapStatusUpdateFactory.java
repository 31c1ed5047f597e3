// Stand-in for the Baidu map SDK (a renderer, not rebuilt): wraps a status into an update.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
