// Stand-in for the Baidu map SDK: the device location shown on the map (only its position is kept).
package com.baidu.mapapi.map;

public class MyLocationData {

    public final double latitude;
    public final double longitude;

    MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /** The location layer is not drawn, so its accuracy circle is not kept. */
        public Builder accuracy(float accuracy) {
            return this;
        }

        /** The location layer is not drawn, so its direction is not kept. */
        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
