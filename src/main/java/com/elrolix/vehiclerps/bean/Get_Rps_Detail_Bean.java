/*
 * Holds one response for RPS details: status, message and error strings plus a list of OutputData
 * records, each a flat set of string fields. Scan_Rps_Item_Adapter reads rpsno, vhlno, depdate,
 * brid, make, vhl_cap_tonnage, id and brName from each record, and the rest are only stored. Each
 * accessor just reads or writes its field, with no checks or conversion.
 */
package com.elrolix.vehiclerps.bean;

import java.util.List;

public class Get_Rps_Detail_Bean {
    private String status;
    private String message;
    private String error;
    /**
     * Null until setOutput is called; getOutput then hands back this same list, so callers that
     * change it change the bean.
     */
    private List<OutputData> output;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<OutputData> getOutput() {
        return output;
    }

    public void setOutput(List<OutputData> output) {
        this.output = output;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing Get_Rps_Detail_Bean
     * instance, as in outer.new OutputData().
     */
    public  class OutputData {
        /**
         * Passed on as the 'rpsId' extra when a row is tapped.
         */
        private String id;
        private String rpsno;
        private String vhlno;
        private String rtecd;
        private String deptime;
        /**
         * Shown on screen exactly as stored; dates and times here are plain strings, and nothing
         * parses or checks their format.
         */
        private String depdate;
        private String trhs;
        private String trmns;
        private String trtime;
        private String ceta;
        /**
         * Sent on as the 'vhBrId' extra.
         */
        private String brid;
        private String brName;
        private String make;
        private String model;
        /**
         * The three container sizes are kept as strings, so any arithmetic needs parsing by the
         * caller.
         */
        private String contr_size_l;
        private String contr_size_b;
        private String contr_size_h;
        /**
         * Forwarded as the 'vhlCapTonnage' extra; it stays a string, so a non-numeric value is
         * carried through unchanged.
         */
        private String vhl_cap_tonnage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRpsno() {
            return rpsno;
        }

        public void setRpsno(String rpsno) {
            this.rpsno = rpsno;
        }

        public String getVhlno() {
            return vhlno;
        }

        public void setVhlno(String vhlno) {
            this.vhlno = vhlno;
        }

        public String getRtecd() {
            return rtecd;
        }

        public void setRtecd(String rtecd) {
            this.rtecd = rtecd;
        }

        public String getDeptime() {
            return deptime;
        }

        public void setDeptime(String deptime) {
            this.deptime = deptime;
        }

        public String getDepdate() {
            return depdate;
        }

        public void setDepdate(String depdate) {
            this.depdate = depdate;
        }

        public String getTrhs() {
            return trhs;
        }

        public void setTrhs(String trhs) {
            this.trhs = trhs;
        }

        public String getTrmns() {
            return trmns;
        }

        public void setTrmns(String trmns) {
            this.trmns = trmns;
        }

        public String getTrtime() {
            return trtime;
        }

        public void setTrtime(String trtime) {
            this.trtime = trtime;
        }

        public String getCeta() {
            return ceta;
        }

        public void setCeta(String ceta) {
            this.ceta = ceta;
        }

        public String getBrid() {
            return brid;
        }

        public void setBrid(String brid) {
            this.brid = brid;
        }

        public String getMake() {
            return make;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getContr_size_l() {
            return contr_size_l;
        }

        public void setContr_size_l(String contr_size_l) {
            this.contr_size_l = contr_size_l;
        }

        public String getContr_size_b() {
            return contr_size_b;
        }

        public void setContr_size_b(String contr_size_b) {
            this.contr_size_b = contr_size_b;
        }

        public String getContr_size_h() {
            return contr_size_h;
        }

        public void setContr_size_h(String contr_size_h) {
            this.contr_size_h = contr_size_h;
        }

        public String getVhl_cap_tonnage() {
            return vhl_cap_tonnage;
        }

        public void setVhl_cap_tonnage(String vhl_cap_tonnage) {
            this.vhl_cap_tonnage = vhl_cap_tonnage;
        }

        /**
         * Shown in the row after a ': ' prefix and passed on as the 'brName' extra.
         */
        public String getBrName() {
            return brName;
        }

        public void setBrName(String brName) {
            this.brName = brName;
        }
    }
}
