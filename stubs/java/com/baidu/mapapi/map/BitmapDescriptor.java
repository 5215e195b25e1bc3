// Stand-in for the Baidu map SDK: a marker icon (markers are not drawn, so it keeps nothing).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
