/*
 * Models a reply that carries a status code, a message and a list of keyword entries, with each
 * entry held in the nested KeyWordArrBean. Every accessor simply stores or returns a field. The
 * list is kept by reference, not copied, so changes made through the returned list show in this
 * object.
 */
package com.daldalia.globalhot.entity;

import java.util.List;

public class IndexFindNewestEntity {

    private String req_code;
    private String req_msg;
    /**
     * This stays null unless setKey_word_arr runs, so a reply filled without this array leaves it
     * null rather than empty.
     */
    private List<KeyWordArrBean> key_word_arr;

    public String getReq_msg() {
        return req_msg;
    }

    public void setReq_msg(String req_msg) {
        this.req_msg = req_msg;
    }

    public String getReq_code() {
        return req_code;
    }

    public void setReq_code(String req_code) {
        this.req_code = req_code;
    }

    public List<KeyWordArrBean> getKey_word_arr() {
        return key_word_arr;
    }

    public void setKey_word_arr(List<KeyWordArrBean> key_word_arr) {
        this.key_word_arr = key_word_arr;
    }

    /**
     * This is a static nested class, so it can be created without an outer instance. It has the
     * same five fields as IndexFindRandomEntity.KeyWordArrBean but is a separate type, so the two
     * are not interchangeable.
     */
    public static class KeyWordArrBean {

        private String annotation;
        private String key_word_title;
        private String thumb_url;
        private String key_word_id;
        /**
         * thumb_url and b_thumb_url are independent strings. Nothing here derives one from the
         * other.
         */
        private String b_thumb_url;

        public String getAnnotation() {
            return annotation;
        }

        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public String getKey_word_title() {
            return key_word_title;
        }

        public void setKey_word_title(String key_word_title) {
            this.key_word_title = key_word_title;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public String getKey_word_id() {
            return key_word_id;
        }

        public void setKey_word_id(String key_word_id) {
            this.key_word_id = key_word_id;
        }

        public String getB_thumb_url() {
            return b_thumb_url;
        }

        public void setB_thumb_url(String b_thumb_url) {
            this.b_thumb_url = b_thumb_url;
        }
    }
}
