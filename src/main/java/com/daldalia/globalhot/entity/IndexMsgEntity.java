/*
 * Each row of the news reply becomes a DataBean inside PageEntity's data list.
 * TopicListEntity.DataBean and SearchArticleEntity.DataBean extend this row without adding fields,
 * so the topic article list and the article search parse into exactly these fields. A field
 * renamed here therefore changes the parsing of all three replies, since Gson matches fields to
 * JSON keys by name.
 */
package com.daldalia.globalhot.entity;

import java.util.ArrayList;

/**
 * One page of the news feed (news); allnum is the total as text.
 */
public class IndexMsgEntity extends PageEntity<IndexMsgEntity.DataBean> {

    /**
     * An article row; showtype "3" is a video, images are 0 to 9 picture URLs.
     */
    public static class DataBean {

        private String id;
        private String themeid;
        private String keywords;
        private String time;
        private String title;
        /**
         * Kept as text, as is comment; nothing here converts either to a number.
         */
        private String collect;
        private String comment;
        private String thumb;
        /**
         * Declared as ArrayList rather than List; Gson builds it from the JSON array, and a
         * missing images key leaves null, not an empty list.
         */
        private ArrayList<String> images;
        private String url;
        /**
         * Text, so the value must match "3" as a string; a row whose showtype the server omits has
         * null here.
         */
        private String showtype;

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

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }
    }
}
