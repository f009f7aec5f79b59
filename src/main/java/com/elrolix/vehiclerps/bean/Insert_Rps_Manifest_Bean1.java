/*
 * Describes one scan that covers several records at once. The scan date, time, coordinates, image,
 * scan type, app version and brmast appear once, and the rpsdetail list holds each record's RPS
 * number and id, vehicle number, branch id, tonnage and make. It carries the same fields as
 * Insert_Rps_Manifest_Bean without repeating the scan header per record. Apart from the list,
 * every member is a plain string accessor.
 */
package com.elrolix.vehiclerps.bean;

import java.util.List;

public class Insert_Rps_Manifest_Bean1 {

    private String scandate;
    private String scantime;
    private String latitude;
    private String longitude;
    private String img;
    private String scantype;
    private String appversion;
    /**
     * Like the other header fields, set once for all entries in rpsdetail.
     */
    private String brmast;
    /**
     * Null until setRpsdetail is called; the getter returns this same list, so entries added
     * through it land in the bean.
     */
    private List<RpsListDetsil> rpsdetail;

    /**
     * A non-static inner class, so building an entry in code needs an enclosing instance, as in
     * outer.new RpsListDetsil().
     */
    public class RpsListDetsil {
        private String rpsno;
        private String rpsid;
        private String vhlno;
        private String brid;
        /**
         * Same spelling as in Insert_Rps_Manifest_Bean, not the vhl_cap_tonnage of the detail
         * response.
         */
        private String vhlcaptonnage;
        private String make;

        public String getRpsno() {
            return rpsno;
        }

        public void setRpsno(String rpsno) {
            this.rpsno = rpsno;
        }

        public String getRpsid() {
            return rpsid;
        }

        public void setRpsid(String rpsid) {
            this.rpsid = rpsid;
        }

        public String getVhlno() {
            return vhlno;
        }

        public void setVhlno(String vhlno) {
            this.vhlno = vhlno;
        }

        public String getBrid() {
            return brid;
        }

        public void setBrid(String brid) {
            this.brid = brid;
        }

        public String getVhlcaptonnage() {
            return vhlcaptonnage;
        }

        public void setVhlcaptonnage(String vhlcaptonnage) {
            this.vhlcaptonnage = vhlcaptonnage;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }


    }

    public String getScandate() {
        return scandate;
    }

    public void setScandate(String scandate) {
        this.scandate = scandate;
    }

    public String getScantime() {
        return scantime;
    }

    public void setScantime(String scantime) {
        this.scantime = scantime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getScantype() {
        return scantype;
    }

    public void setScantype(String scantype) {
        this.scantype = scantype;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getBrmast() {
        return brmast;
    }

    public void setBrmast(String brmast) {
        this.brmast = brmast;
    }

    public List<RpsListDetsil> getRpsdetail() {
        return rpsdetail;
    }

    public void setRpsdetail(List<RpsListDetsil> rpsdetail) {
        this.rpsdetail = rpsdetail;
    }
}
