/*
 * Request holder of two strings, rpsmanifest and brid, read and written through plain accessors
 * without validation.
 */
package com.elrolix.vehiclerps.bean;

public class RpsManifest_ReqBean {

    private String rpsmanifest;
    private String brid;

    public String getRpsmanifest() {
        return rpsmanifest;
    }

    public void setRpsmanifest(String rpsmanifest) {
        this.rpsmanifest = rpsmanifest;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }
}
