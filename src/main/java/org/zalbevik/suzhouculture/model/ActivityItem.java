/*
 * Mutable list-row record of an activity: id, name, image URL, start and end date strings,
 * address, a numeric tagType beside a tagName text, plus whdtName and date, which have setters
 * only. No logic links the fields.
 */
package org.zalbevik.suzhouculture.model;

public class ActivityItem {
    private int id;
    private String name;
    private String imageUrl;
    /**
     * Dates are held as the given strings; nothing checks their format or that startDate comes
     * before endDate.
     */
    private String startDate;
    private String endDate;
    private String address;
    /**
     * tagType and tagName are stored separately; setting one never updates the other, and tagType
     * reads 0 until set.
     */
    private int tagType;
    private String tagName;
    private String whdtName;
    private String date;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setWhdtName(String whdtName) {
        this.whdtName = whdtName;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
