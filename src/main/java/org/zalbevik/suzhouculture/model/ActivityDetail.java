/*
 * Mutable record of one activity's details: id, name and logo, start and end times as text,
 * address, descriptive info, three flags and a fee string. Values arrive only through setters and
 * come back as stored, with no parsing or checks between them; tagName, whdtName and bmDay can be
 * set but not read back here.
 */
package org.zalbevik.suzhouculture.model;

public class ActivityDetail {
    /**
     * Primitive, so it reads 0 until setId runs, and 0 then can't be told apart from an id that
     * was never set.
     */
    private int id;
    private String name;
    private String logoUrl;
    /**
     * Times are kept as text exactly as given; nothing here parses or compares them, so the order
     * of start and end is not enforced.
     */
    private String startTime;
    private String endTime;
    private String address;
    private String tagName;
    private String whdtName;
    private String info;
    /**
     * signUpOpen, free and signedUp all default to false, so a partly filled object reports
     * sign-up closed, not free and not signed up.
     */
    private boolean signUpOpen;
    private String bmDay;
    private boolean free;
    /**
     * fee is stored apart from free; setting one never changes the other.
     */
    private String fee;
    private boolean signedUp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setWhdtName(String whdtName) {
        this.whdtName = whdtName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSignUpOpen() {
        return signUpOpen;
    }

    public void setSignUpOpen(boolean signUpOpen) {
        this.signUpOpen = signUpOpen;
    }

    public void setBmDay(String bmDay) {
        this.bmDay = bmDay;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public boolean isSignedUp() {
        return signedUp;
    }

    public void setSignedUp(boolean signedUp) {
        this.signedUp = signedUp;
    }
}
