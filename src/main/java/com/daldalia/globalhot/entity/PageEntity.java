/*
 * Base of every paged reply. Each subclass fixes T to its own row class, and Gson reads that type
 * argument from the subclass's generic superclass to build the elements of data.
 */
package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * One page of a list reply: code 1 is success, allnum is the total row count as text, data holds
 * this page's rows.
 */
public class PageEntity<T> {

    private int code;
    /**
     * Text, so any count comparison needs parsing first; it stays null if the reply omits it.
     */
    private String allnum;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
