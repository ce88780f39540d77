package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * One page of article search results (search, type "1"); allnum is the total as text.
 */
public class SearchArticleEntity {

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
     * A found article.
     */
    public static class DataBean extends IndexMsgEntity.DataBean {
    }
}
