/*
 * City record with id, name and a latitude/longitude pair; the coordinates are doubles that read
 * 0.0 until set, so an unset position can't be told from one at 0,0.
 */
package org.zalbevik.suzhouculture.model;

public class CityInfo {
    private int id;
    private String name;
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
