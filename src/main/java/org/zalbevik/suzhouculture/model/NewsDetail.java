/*
 * Full news record: it has the same id, update time, title, image, date and summary fields as
 * NewsItem plus a source and a content body, but it does not extend NewsItem, so values must be
 * copied across field by field.
 */
package org.zalbevik.suzhouculture.model;

public class NewsDetail {
    private int id;
    /**
     * Stored only; there is no getter for updateTime here.
     */
    private long updateTime;
    private String title;
    private String imageUrl;
    private String date;
    private String summary;
    private String from;
    private String content;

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

    public void setDate(String date) {
        this.date = date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }
}
