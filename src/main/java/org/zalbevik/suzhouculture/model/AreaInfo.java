/*
 * Area record holding an id, a name and an int cityId; nothing here checks that cityId matches any
 * city.
 */
package org.zalbevik.suzhouculture.model;

public class AreaInfo {
    private int id;
    private String name;
    private int cityId;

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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
