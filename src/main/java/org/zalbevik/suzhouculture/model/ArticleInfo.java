/*
 * Mutable record of an article: id, name, image, address, telephone, description, a
 * longitude/latitude pair and a list of PictureItem entries, each set and read through plain
 * accessors with no checks. updateTime can be set but not read back.
 */
package org.zalbevik.suzhouculture.model;

import java.util.ArrayList;

public class ArticleInfo {
    private int id;
    private long updateTime;
    private String name;
    private String imageUrl;
    private String address;
    private String telephone;
    private String description;
    /**
     * Coordinates are plain doubles defaulting to 0.0, so an unset position reads as 0,0 rather
     * than as missing; longitude and latitude have separate setters and can be set in either
     * order.
     */
    private double mapLng;
    private double mapLat;
    /**
     * Holds the list passed to setAdItems; getAdItems hands back that same list, so a caller that
     * changes it changes this article.
     */
    private ArrayList<PictureItem> adItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getMapLng() {
        return mapLng;
    }

    public void setMapLng(double mapLng) {
        this.mapLng = mapLng;
    }

    public double getMapLat() {
        return mapLat;
    }

    public void setMapLat(double mapLat) {
        this.mapLat = mapLat;
    }

    public ArrayList<PictureItem> getAdItems() {
        return adItems;
    }

    public void setAdItems(ArrayList<PictureItem> adItems) {
        this.adItems = adItems;
    }
}
