/*
 * Serializable message record with id, title, content, sender, time text and a read flag; from can
 * be set but not read back.
 */
package org.zalbevik.suzhouculture.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, changing the fields changes the derived one, and messages
 * serialized before no longer load.
 */
public class FriendMessage implements Serializable {
    private int id;
    private String title;
    private String content;
    private String from;
    private String time;
    /**
     * Defaults to false, so a message built without setRead counts as unread.
     */
    private boolean read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
