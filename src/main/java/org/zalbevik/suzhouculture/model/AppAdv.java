/*
 * Mutable record filled one setter at a time; only logo, noid, the goTo number and title can be
 * read back, while id, updateTime, name and group are only stored.
 */
package org.zalbevik.suzhouculture.model;

public class AppAdv {
    private int id;
    private long updateTime;
    private String logo;
    private String noid;
    private String name;
    private int group;
    /**
     * Reached only through setGoto and getGoto, whose spelling differs in case from the field
     * name.
     */
    private int goTo;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNoid(String noid) {
        this.noid = noid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setGoto(int goTo) {
        this.goTo = goTo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public String getNoid() {
        return noid;
    }

    public int getGoto() {
        return goTo;
    }

    public String getTitle() {
        return title;
    }
}
