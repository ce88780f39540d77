/*
 * Combines a topic header and a page of articles from one theme_detail reply. PageEntity supplies
 * code, allnum and the article rows, and this class adds msg and themedetail. The article rows
 * reuse the fields of IndexMsgEntity.DataBean unchanged.
 */
package com.daldalia.globalhot.entity;

/**
 * One topic's header and one page of its articles (theme_detail); allnum is the total as text.
 */
public class TopicListEntity extends PageEntity<TopicListEntity.DataBean> {

    private String msg;
    /**
     * Null when the reply lacks a themedetail key.
     */
    private ThemedetailBean themedetail;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ThemedetailBean getThemedetail() {
        return themedetail;
    }

    public void setThemedetail(ThemedetailBean themedetail) {
        this.themedetail = themedetail;
    }

    /**
     * The topic header; subscribe is the subscriber count, isdy is 1 when subscribed.
     */
    public static class ThemedetailBean {

        private String name;
        /**
         * An int, so an absent count reads as 0. It is the server's number at fetch time and does
         * not move when the user subscribes or unsubscribes until the page is fetched again.
         */
        private int subscribe;
        private int isdy;
        private String img1;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(int subscribe) {
            this.subscribe = subscribe;
        }

        public int getIsdy() {
            return isdy;
        }

        public void setIsdy(int isdy) {
            this.isdy = isdy;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }
    }

    /**
     * An article of the topic; showtype "3" is a video.
     */
    public static class DataBean extends IndexMsgEntity.DataBean {
    }
}
