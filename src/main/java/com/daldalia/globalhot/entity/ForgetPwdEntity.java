/*
 * Gson fills code and msg from member_wjmm's reply; code is text, so test it as the string "1",
 * not a number.
 */
package com.daldalia.globalhot.entity;

/**
 * Reply of member_wjmm; code "1" means the new password is set.
 */
public class ForgetPwdEntity {

    private String code;
    private String msg;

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
}
