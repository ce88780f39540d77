package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * One page of all topics (theme_more); allnum is the total row count as text.
 */
public class AllTopicEntity {

    private int code;
    private String allnum;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A topic; isdy is 1 when the asking user subscribes to it.
     */
    public static class DataBean extends IndexHomeEntity.NowBean {
    }
}
