/*
 * Describes a reply holding req_code, req_msg and a list of keyword entries of the nested
 * KeyWordArrBean type. The getters and setters pass values straight through. The list reference is
 * stored as given, so the caller and this object share it.
 */
package com.daldalia.globalhot.entity;

import java.util.List;

public class IndexFindRandomEntity {

    private String req_code;
    private String req_msg;

    /**
     * This is null until assigned, so code reading it should allow for a reply that arrives
     * without the array.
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
     * The fields match IndexFindNewestEntity.KeyWordArrBean one for one, yet it is a distinct
     * type. Converting between the two means copying each field by hand.
     */
    public static class KeyWordArrBean {
        private String annotation;
        private String key_word_title;
        private String thumb_url;
        private String key_word_id;
        /**
         * Both image URL fields are plain strings with no relation enforced between them.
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
