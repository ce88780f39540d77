/*
 * Parses getnowtheme's reply into a numeric code and a list of topic rows with the same fields as
 * the discover page's now list.
 */
package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * The recent topics (getnowtheme).
 */
public class IndexRecentEntity {

    private int code;
    /**
     * Null when the reply has no now key.
     */
    private List<NowBean> now;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<NowBean> getNow() {
        return now;
    }

    public void setNow(List<NowBean> now) {
        this.now = now;
    }

    /**
     * A recent topic; isdy is 1 when subscribed.
     */
    public static class NowBean extends IndexHomeEntity.NowBean {
    }
}
