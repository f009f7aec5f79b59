/*
 * The answer to a save, read by Gson: a status, a message and gate_no, all kept as strings.
 */
package com.elrolix.vehiclerps.bean;

public class Insert_Rps_Manifest_ResponseBean {
    private String status;
    private String message;
    private String gate_no;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getGate_no() {
        return gate_no;
    }
}
