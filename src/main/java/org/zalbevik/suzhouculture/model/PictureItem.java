/*
 * Image entry with an image URL and description, both readable, and a title that can only be set;
 * ActivityInfo and ArticleInfo hold lists of these.
 */
package org.zalbevik.suzhouculture.model;

public class PictureItem {
    private String imageUrl;
    private String description;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
