/*
 * Mutable recruitment record: id, name, a count num, start and end times, a kindId with a
 * kindName, info, team and telephone can be read, while updateTime and logo can only be set.
 */
package org.zalbevik.suzhouculture.model;

public class Recruit {
    private int id;
    private long updateTime;
    private String logo;
    private String name;
    /**
     * An int defaulting to 0; nothing here bounds it, so a negative value is stored as given.
     */
    private int num;
    /**
     * Times are strings; nothing checks that startTime comes before endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * kindId and kindName are set independently and nothing keeps the name matching the id, so
     * update both together.
     */
    private int kindId;
    private String kindName;
    private String info;
    private String team;
    private String telephone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getKindId() {
        return kindId;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
