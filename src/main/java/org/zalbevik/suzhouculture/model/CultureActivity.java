/*
 * Mutable record of a culture venue: id, name, logo, address, telephone, open time and a
 * latitude/longitude pair are readable, while updateTime, kind, dz and kindName can only be set.
 * CultureDetail extends it with a list of activities.
 */
package org.zalbevik.suzhouculture.model;

public class CultureActivity {
    private int id;
    private long updateTime;
    /**
     * kind and kindName are set independently; nothing keeps them consistent, so a change to one
     * leaves the other as it was.
     */
    private int kind;
    private String name;
    private String logoUrl;
    /**
     * dz is a second string beside address; the two are independent and only address has a getter.
     */
    private String dz;
    private String address;
    private String telephone;
    private String openTime;
    /**
     * Coordinates default to 0.0; since latitude and longitude have separate setters, a half-set
     * position keeps 0.0 in the other.
     */
    private double latitude;
    private double longitude;
    private String kindName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setKind(int kind) {
        this.kind = kind;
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

    public void setDz(String dz) {
        this.dz = dz;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }
}
