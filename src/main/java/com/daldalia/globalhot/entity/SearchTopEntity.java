/*
 * Each topic row of the search reply becomes a DataBean. Unlike the other topic rows it has no
 * isdy field, and the search call sends no uid, so search results can't show whether the user
 * subscribes to a topic.
 */
package com.daldalia.globalhot.entity;

/**
 * One page of topic search results (search, type "0"); allnum is the total as text.
 */
public class SearchTopEntity extends PageEntity<SearchTopEntity.DataBean> {

    /**
     * A found topic.
     */
    public static class DataBean {

        /**
         * Text, like every topic id in these replies.
         */
        private String id;
        private String name;
        private String desc;
        private String img1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }
    }
}
