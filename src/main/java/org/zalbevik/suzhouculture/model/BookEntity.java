/*
 * Mutable record of a book entry: id, name, image URL, owner, price, tips and info, with
 * updateTime stored but not readable.
 */
package org.zalbevik.suzhouculture.model;

public class BookEntity {
    private int id;
    private long updateTime;
    private String name;
    private String imageUrl;
    private String owner;
    /**
     * price is text, not a number; nothing here parses it, so arithmetic or numeric ordering needs
     * a conversion first.
     */
    private String price;
    private String tips;
    private String info;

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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
