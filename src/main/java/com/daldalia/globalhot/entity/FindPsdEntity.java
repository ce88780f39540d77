/*
 * Wraps req_code and req_msg strings. Each field is null until its setter runs, with no checks
 * applied.
 */
package com.daldalia.globalhot.entity;

public class FindPsdEntity {

    private String req_code;
    private String req_msg;

    public String getReq_code() {
        return req_code;
    }

    public void setReq_code(String req_code) {
        this.req_code = req_code;
    }

    public String getReq_msg() {
        return req_msg;
    }

    public void setReq_msg(String req_msg) {
        this.req_msg = req_msg;
    }
}
