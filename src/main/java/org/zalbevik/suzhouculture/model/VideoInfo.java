/*
 * Serializable video record: id, updateTime, image URL, title, duration, url, source, info and
 * path are readable, while kind, date, kindName and folder can only be set.
 */
package org.zalbevik.suzhouculture.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, adding, removing or retyping a field alters the derived one,
 * and instances serialized before no longer deserialize.
 */
public class VideoInfo implements Serializable {
    private int id;
    /**
     * Unlike most sibling records, updateTime has a getter here and can be read back; it is 0
     * until set.
     */
    private long updateTime;
    private String imageUrl;
    /**
     * kind and kindName are set independently, so nothing keeps the text in step with the number.
     */
    private int kind;
    private String title;
    private String date;
    private String duration;
    /**
     * url and path are separate strings with separate setters; nothing here picks between them or
     * requires either to be set.
     */
    private String url;
    private String kindName;
    private String source;
    private String info;
    private String path;
    private String folder;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
