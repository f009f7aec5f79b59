/*
 * Holds a manifest lookup answer as Gson reads it: status, message and error strings plus a list
 * of rows.
 */
package com.elrolix.vehiclerps.bean;

import java.util.List;

public class Get_Manifest_Detail_Bean {
    private String status;
    private String message;
    private String error;
    private List<OutputData> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public List<OutputData> getOutput() {
        return output;
    }

    /**
     * Each row carries an id, the manifest, vhlno, brid and brName, all as strings.
     */
    public  class OutputData {
        private String id;
        private String manifest;
        private String vhlno;
        private String brid;
        private String brName;

        public String getId() {
            return id;
        }

        public String getManifest() {
            return manifest;
        }

        public String getVhlno() {
            return vhlno;
        }

        public String getBrid() {
            return brid;
        }

        public String getBrName() {
            return brName;
        }
    }
}
