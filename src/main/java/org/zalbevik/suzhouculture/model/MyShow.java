/*
 * Mutable record of a user's show: name, thumbnail URL, video URL and info are readable, while id,
 * date, time and the user's nick and head picture can only be set.
 */
package org.zalbevik.suzhouculture.model;

public class MyShow {
    private int id;
    private String name;
    private String thumbUrl;
    /**
     * date and time are kept as two separate strings; nothing joins or validates them.
     */
    private String date;
    private String time;
    private String videoUrl;
    private String info;
    private String userNick;
    private String userHeadPic;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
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

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }
}
