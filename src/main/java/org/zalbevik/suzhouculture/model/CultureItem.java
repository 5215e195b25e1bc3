package org.zalbevik.suzhouculture.model;

import java.io.Serializable;

/**
 * Serializable bean. Each getter reads the same field its setter writes, but from FixUrl on the
 * field names differ from the property names. For example, FixUrl is kept in subtitle, Picture in
 * info and Text in owner. Go by the accessor names, not the field names.
 */
public class CultureItem implements Serializable {
    private int id;
    private long updateTime;
    private String title;
    private int kind;
    private String logo;
    private String date;
    private String subtitle;
    private String picture;
    private String text;
    private String picUrl;
    private String info;
    private String owner;
    private String tips;
    private int flag;
    private String time;
    private String address;
    private String contact;
    private String name;
    private String fixUrl;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * FixUrl is stored in subtitle. The name field is reached through getName/setName, which use
     * fixUrl.
     */
    public String getFixUrl() {
        return subtitle;
    }

    public void setFixUrl(String age) {
        this.subtitle = age;
    }

    public String getPicture() {
        return info;
    }

    public void setPicture(String picture) {
        this.info = picture;
    }

    public String getText() {
        return owner;
    }

    public void setText(String tavern) {
        this.owner = tavern;
    }

    public String getPicUrl() {
        return tips;
    }

    public void setPicUrl(String pscore) {
        this.tips = pscore;
    }

    public String getSubtitle() {
        return time;
    }

    public void setSubtitle(String ascore) {
        this.time = ascore;
    }

    public String getInfo() {
        return address;
    }

    public void setInfo(String age) {
        this.address = age;
    }

    public String getOwner() {
        return contact;
    }

    public void setOwner(String tavern) {
        this.contact = tavern;
    }

    public String getTips() {
        return name;
    }

    public void setTips(String pscore) {
        this.name = pscore;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * picture has no matching setPicture2. It is written through setTime, and getSubtitle reads
     * time.
     */
    public String getPicture2() {
        return picture;
    }

    public void setTime(String picture2) {
        this.picture = picture2;
    }

    public String getAddress() {
        return text;
    }

    public void setAddress(String text2) {
        this.text = text2;
    }

    public String getContact() {
        return picUrl;
    }

    public void setContact(String picUrl2) {
        this.picUrl = picUrl2;
    }

    public String getName() {
        return fixUrl;
    }

    public void setName(String fixUrl2) {
        this.fixUrl = fixUrl2;
    }
}
