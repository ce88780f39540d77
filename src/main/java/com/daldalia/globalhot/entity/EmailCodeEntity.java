/*
 * Gson fills code, msg and yzm by key from the member_email reply; yzm is the value that
 * HttpMethods.member_wjmm's yzm argument is compared against on the server.
 */
package com.daldalia.globalhot.entity;

/**
 * Reply of member_email; yzm is the code that was sent, code "1" means success.
 */
public class EmailCodeEntity {

    private String code;
    private String msg;
    private String yzm;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
