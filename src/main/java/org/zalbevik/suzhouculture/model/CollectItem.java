package org.zalbevik.suzhouculture.model;

/**
 * A favourite. id is the id of the collected object (what detail screens and favdel take).
 * info is only read by the local gallery list, which nothing fills.
 */
public class CollectItem {
    private int id;
    private long updateTime;
    private String content;
    private String name;
    private int kindId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public String getInfo() {
        return info;
    }
}
