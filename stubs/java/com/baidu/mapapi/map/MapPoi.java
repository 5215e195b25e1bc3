// Stand-in for the Baidu map SDK: a point of interest on the base map (the stand-in draws none, so none is ever clicked).
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
