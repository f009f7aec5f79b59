/*
 * The server's version answer: status, versionCode, versionName and url, all strings as Gson reads
 * them, so versionCode is text rather than a number.
 */
package com.elrolix.vehiclerps.bean;

public class VersionApi_ReposnBean {
    private String status;
    private String versionCode;
    private String versionName;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
