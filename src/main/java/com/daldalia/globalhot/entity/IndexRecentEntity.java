package com.daldalia.globalhot.entity;

import java.util.List;

/**
 * The recent topics (getnowtheme).
 */
public class IndexRecentEntity {

    private int code;
    private List<NowBean> now;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<NowBean> getNow() {
        return now;
    }

    public void setNow(List<NowBean> now) {
        this.now = now;
    }

    /**
     * A recent topic; isdy is 1 when subscribed.
     */
    public static class NowBean {

        private String id;
        private String name;
        private String desc;
        private String img1;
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
}
