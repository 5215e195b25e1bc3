/*
 * Bundle of lookup data: a timeline value, a CityInfo list, an AreaInfo list and nine CategoryItem
 * lists. Each list is held by reference: getters return the stored list itself and setters replace
 * it, so this object only groups lists that are filled elsewhere.
 */
package org.zalbevik.suzhouculture.model;

import java.util.ArrayList;

public class ConstVarData {
    /**
     * timeline has a setter but no getter, so it can be stored here but not read back through this
     * class.
     */
    private long timeline;
    /**
     * Every list field is null until its setter runs; reading a list that was never set gives
     * null, not an empty list.
     */
    private ArrayList<CityInfo> cities;
    private ArrayList<AreaInfo> areas;
    /**
     * The nine CategoryItem lists share one element type, so the type does not stop one kind list
     * being passed to another's setter; they stay apart only by which setter is called.
     */
    private ArrayList<CategoryItem> cmKinds;
    private ArrayList<CategoryItem> hdKinds;
    private ArrayList<CategoryItem> hdTags;
    private ArrayList<CategoryItem> whdtKinds;
    private ArrayList<CategoryItem> wxCates;
    private ArrayList<CategoryItem> wxKinds;
    private ArrayList<CategoryItem> yxKinds;
    private ArrayList<CategoryItem> yyKinds;
    private ArrayList<CategoryItem> zmKinds;

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    /**
     * Returns the stored list, not a copy; changes made through it are seen by every holder of
     * this object.
     */
    public ArrayList<CityInfo> getCities() {
        return cities;
    }

    public void setCities(ArrayList<CityInfo> cities) {
        this.cities = cities;
    }

    public ArrayList<AreaInfo> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<AreaInfo> areas) {
        this.areas = areas;
    }

    public ArrayList<CategoryItem> getCmKinds() {
        return cmKinds;
    }

    public void setCmKinds(ArrayList<CategoryItem> cmKinds) {
        this.cmKinds = cmKinds;
    }

    public ArrayList<CategoryItem> getHdKinds() {
        return hdKinds;
    }

    public void setHdKinds(ArrayList<CategoryItem> hdKinds) {
        this.hdKinds = hdKinds;
    }

    public ArrayList<CategoryItem> getHdTags() {
        return hdTags;
    }

    public void setHdTags(ArrayList<CategoryItem> hdTags) {
        this.hdTags = hdTags;
    }

    public ArrayList<CategoryItem> getWhdtKinds() {
        return whdtKinds;
    }

    public void setWhdtKinds(ArrayList<CategoryItem> whdtKinds) {
        this.whdtKinds = whdtKinds;
    }

    public ArrayList<CategoryItem> getWxCates() {
        return wxCates;
    }

    public void setWxCates(ArrayList<CategoryItem> wxCates) {
        this.wxCates = wxCates;
    }

    public ArrayList<CategoryItem> getWxKinds() {
        return wxKinds;
    }

    public void setWxKinds(ArrayList<CategoryItem> wxKinds) {
        this.wxKinds = wxKinds;
    }

    public ArrayList<CategoryItem> getYxKinds() {
        return yxKinds;
    }

    public void setYxKinds(ArrayList<CategoryItem> yxKinds) {
        this.yxKinds = yxKinds;
    }

    public ArrayList<CategoryItem> getYyKinds() {
        return yyKinds;
    }

    public void setYyKinds(ArrayList<CategoryItem> yyKinds) {
        this.yyKinds = yyKinds;
    }

    public ArrayList<CategoryItem> getZmKinds() {
        return zmKinds;
    }

    public void setZmKinds(ArrayList<CategoryItem> zmKinds) {
        this.zmKinds = zmKinds;
    }
}
