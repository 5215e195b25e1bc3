/*
 * News list entry with id, title, image URL, date text and summary, all readable, plus an
 * updateTime that can only be set; NewsDetail repeats these fields instead of sharing this type.
 */
package org.zalbevik.suzhouculture.model;

public class NewsItem {
    private int id;
    private long updateTime;
    private String title;
    private String imageUrl;
    /**
     * Text as given; nothing here parses it as a date.
     */
    private String date;
    private String summary;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
