/*
 * Extends ActivityInfo with one text field, which ActivityInfoRequest fills from hd_info.
 */
package org.zalbevik.suzhouculture.model;

public class ItemContent extends ActivityInfo {
    //活动内容
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
