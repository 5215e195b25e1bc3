/*
 * Mutable record of a cinema: id, name, image, address, tel and a list of Movie entries are
 * readable, while updateTime and the map coordinates can only be set.
 */
package org.zalbevik.suzhouculture.model;

import java.util.ArrayList;

public class Cinema {
    private int id;
    private long updateTime;
    private String name;
    private String imageUrl;
    private String address;
    private String tel;
    private double mapLng;
    private double mapLat;
    /**
     * setMovies keeps the given list and getMovies returns it, so one list is shared between the
     * caller and this cinema; it is null until set.
     */
    private ArrayList<Movie> movies;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setMapLng(double mapLng) {
        this.mapLng = mapLng;
    }

    public void setMapLat(double mapLat) {
        this.mapLat = mapLat;
    }

    public ArrayList<Movie> getMovies() {
        return movies;
    }

    public void setMovies(ArrayList<Movie> movies) {
        this.movies = movies;
    }
}
