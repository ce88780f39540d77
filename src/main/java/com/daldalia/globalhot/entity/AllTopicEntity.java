package com.daldalia.globalhot.entity;

/**
 * One page of all topics (theme_more); allnum is the total row count as text.
 */
public class AllTopicEntity extends PageEntity<AllTopicEntity.DataBean> {

    /**
     * A topic; isdy is 1 when the asking user subscribes to it.
     */
    public static class DataBean extends IndexHomeEntity.NowBean {
    }
}
