// Stand-in for the Baidu map SDK: map view options; the stand-in draws no scale or zoom controls anyway.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }
}
