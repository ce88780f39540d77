/*
 * Gson fills this from the member_login reply by key for both login and register; a field the
 * reply omits stays null.
 */
package com.daldalia.globalhot.entity;

/**
 * Reply of member_login (login and register); code "1" means success.
 */
public class LoginEntity {

    private String code;
    private String msg;
    /**
     * Text, not a number, matching the String uid parameter of every HttpService call.
     */
    private String uid;
    private String nickname;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
