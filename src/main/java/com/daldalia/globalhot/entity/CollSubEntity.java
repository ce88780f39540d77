/*
 * Gson fills both fields by matching JSON keys to field names, so renaming a field breaks parsing,
 * and a key the reply omits leaves its field null.
 */
package com.daldalia.globalhot.entity;

/**
 * Reply of collection_subscription; code "1" means success, else msg says why.
 */
public class CollSubEntity {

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
