/*
 * Parses news_detail's reply: a numeric code, a msg and a single article object rather than a
 * list. This article row differs from the feed row: it has content and iscollect, but no images,
 * url, showtype, collect or comment. So a feed row can't stand in for it, and the two classes
 * don't share a parent.
 */
package com.daldalia.globalhot.entity;

/**
 * One article with the asking user's collect state (news_detail).
 */
public class NewsDetailEntity {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The article; iscollect is 1 when the user has collected it.
     */
    public static class DataBean {

        private String id;
        private String themeid;
        private String keywords;
        private String title;
        private String time;
        /**
         * The article body exactly as the server sends it; nothing in this class changes it.
         */
        private String content;
        private String thumb;
        /**
         * An int, so an absent key reads as 0. This parsed object does not change when
         * collection_subscription later adds or removes the article; only a new news_detail fetch
         * gives the new state.
         */
        private int iscollect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThemeid() {
            return themeid;
        }

        public void setThemeid(String themeid) {
            this.themeid = themeid;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public int getIscollect() {
            return iscollect;
        }

        public void setIscollect(int iscollect) {
            this.iscollect = iscollect;
        }
    }
}
