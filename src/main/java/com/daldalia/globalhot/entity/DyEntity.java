/*
 * One row class serves all three member_index lists, so which fields hold values depends on the
 * type the request used. Gson leaves any field the server omits as null, so code reading a row
 * must pick its getters by that type. The rows arrive in PageEntity's data list, with allnum as
 * the total across pages.
 */
package com.daldalia.globalhot.entity;

/**
 * One page of the user's subscriptions, collections or comments (member_index); allnum is the total as text.
 */
public class DyEntity extends PageEntity<DyEntity.DataBean> {

    /**
     * A row of one of the three lists: a topic (id, name), a collected article (id, cid = its topic id, keywords, time, title, thumb) or a comment (cid = the comment id, content, title of its article, time).
     */
    public static class DataBean {

        private String id;
        /**
         * The same getter yields different kinds of id: the topic id for a collected article, but
         * the comment's own id for a comment row.
         */
        private String cid;
        private String name;
        private String keywords;
        private String time;
        private String title;
        /**
         * Only collected-article rows list thumb, so topic and comment rows give null here.
         */
        private String thumb;
        /**
         * Only comment rows carry content; for the other two lists it stays null.
         */
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
