/*
 * The branch-list answer: status is compared with Success ignoring case, output becomes the
 * screen's list, and message is shown otherwise.
 */
package com.elrolix.vehiclerps.bean;

import java.util.ArrayList;

public class GetBranchData_Bean {
    private String status;
    private String message;
    private ArrayList<BranchItemBean> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BranchItemBean> getOutput() {
        return output;
    }
}
