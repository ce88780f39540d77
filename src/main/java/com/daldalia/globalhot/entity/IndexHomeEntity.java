/*
 * Gson maps the index reply's looking, now and hot arrays into three lists of topic rows. NowBean
 * is the shared topic shape: HotBean here, IndexRecentEntity.NowBean and AllTopicEntity.DataBean
 * all extend it without adding fields, so a field added to or renamed in NowBean changes how every
 * one of those replies parses. LookingBean stands apart: it has no desc and no isdy.
 */
package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * The discover page (index): looking, now and hot topics.
 */
public class IndexHomeEntity {

    /**
     * Numeric code; an absent key leaves 0.
     */
    private int code;
    /**
     * Null, not an empty list, when the reply has no looking key; the same holds for now and hot.
     */
    private List<LookingBean> looking;
    private List<NowBean> now;
    private List<HotBean> hot;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<LookingBean> getLooking() {
        return looking;
    }

    public void setLooking(List<LookingBean> looking) {
        this.looking = looking;
    }

    public List<NowBean> getNow() {
        return now;
    }

    public void setNow(List<NowBean> now) {
        this.now = now;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    /**
     * A topic of the looking slots.
     */
    public static class LookingBean {

        private String id;
        private String name;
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

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }
    }

    /**
     * A topic of the now slots; isdy is 1 when subscribed.
     */
    public static class NowBean {

        /**
         * Subclasses inherit these private fields, and Gson still fills them from the subclass's
         * rows because it walks the superclass fields too.
         */
        private String id;
        private String name;
        private String desc;
        private String img1;
        /**
         * An int, so an absent isdy reads as 0 rather than 1.
         */
        private int isdy;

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

        public int getIsdy() {
            return isdy;
        }

        public void setIsdy(int isdy) {
            this.isdy = isdy;
        }
    }

    /**
     * A row of the hot list; isdy is 1 when subscribed.
     */
    public static class HotBean extends NowBean {
    }
}
