/*
 * Holds one summary's fields with a plain getter and setter each, storing values as given. Unlike
 * CultureItem it doesn't implement Serializable, so writing it with ObjectOutputStream throws
 * NotSerializableException.
 */
package org.zalbevik.suzhouculture.model;

public class ItemSummary {
    /**
     * id and count read 0 until set, and the strings read null. buildTime is kept as text and
     * never parsed here.
     */
    private int id;
    private long updateTime;
    private String logo;
    private String name;
    private String manager;
    private String buildTime;
    private String info;
    private int count;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
}
