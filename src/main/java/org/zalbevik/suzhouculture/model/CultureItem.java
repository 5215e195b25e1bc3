/*
 * Holds one item's fields in private members, with a plain getter and setter for each. No setter
 * validates or changes its value, so null strings and any int or long are stored as given. The
 * bean has no behaviour of its own beyond storing and returning these values.
 */
package org.zalbevik.suzhouculture.model;

import java.io.Serializable;

/**
 * Serializable bean: a show of the show list, each getter reading the field its setter writes.
 */
public class CultureItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape. Adding,
     * removing or retyping a field changes it, and instances serialized before the change then
     * fail to deserialize. The numeric fields read 0 until set, and the string fields read null.
     */
    private int id;
    /**
     * updateTime is a long, unlike the int id, so values past the int range still fit.
     */
    private long updateTime;
    private String title;
    private int kind;
    private String logo;
    private String date;
    private String time;
    /**
     * picture2 to picture4 are separate fields rather than a list; each setter replaces only its
     * own slot.
     */
    private String picture2;
    private String picture3;
    private String picture4;
    /**
     * tags is one string, and nothing here splits it.
     */
    private String tags;
    private String videoUrl;
    private String info;
    private int flag;
    private String userNick;
    private String userHeadPic;
    private String cateName;
    private String kindName;
    private String name;
    /**
     * status, flag and kind are raw ints; no value is checked or named here.
     */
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
