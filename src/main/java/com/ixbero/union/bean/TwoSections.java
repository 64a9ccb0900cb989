/*
 * Holds one selectable entry with an id, a display name and a selected flag, each read and written
 * only through its plain getter and setter.
 */
package com.ixbero.union.bean;

public class TwoSections{
    private String id;
    private boolean is_select;
    private String two_name;
    public boolean isIs_select() {
        return is_select;
    }
    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
    public String getTwo_name() {
        return two_name;
    }
    public void setTwo_name(String two_name) {
        this.two_name = two_name;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

}
