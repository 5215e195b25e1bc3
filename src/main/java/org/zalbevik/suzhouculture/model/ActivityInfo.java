/*
 * Mutable record of one activity entry: id, update time, title, image URL, date text, an int type
 * and a list of PictureItem images, set and read through plain accessors.
 */
package org.zalbevik.suzhouculture.model;

import java.util.ArrayList;

public class ActivityInfo {
    private int id;
    private long updateTime;
    private String title;
    private String imageUrl;
    private String date;
    private int type;
    /**
     * Null until setImages; getImages returns this same list, so adding to or removing from it
     * changes this object's images too.
     */
    private ArrayList<PictureItem> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PictureItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<PictureItem> images) {
        this.images = images;
    }
}
