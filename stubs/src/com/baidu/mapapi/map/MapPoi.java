// Stand-in for the Baidu map SDK (a renderer, not rebuilt): a named place on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
