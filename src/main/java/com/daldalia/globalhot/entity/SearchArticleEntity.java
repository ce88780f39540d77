package com.daldalia.globalhot.entity;

/**
 * One page of article search results (search, type "1"); allnum is the total as text.
 */
public class SearchArticleEntity extends PageEntity<SearchArticleEntity.DataBean> {

    /**
     * A found article.
     */
    public static class DataBean extends IndexMsgEntity.DataBean {
    }
}
