/*
 * One branch from the server, its id and name filled by Gson; selected is transient, so Gson skips
 * it and it only records a tick on screen.
 */
package com.elrolix.vehiclerps.bean;

public class BranchItemBean {
    private String id;
    private String name;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
