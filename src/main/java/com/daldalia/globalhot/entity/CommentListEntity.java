/*
 * Carries one page of comment rows through PageEntity's code, allnum and data, with Gson filling
 * each row's nickname, content and time by key name.
 */
package com.daldalia.globalhot.entity;

/**
 * One page of an article's comments (news_pl); allnum is the total as text.
 */
public class CommentListEntity extends PageEntity<CommentListEntity.DataBean> {

    /**
     * A comment.
     */
    public static class DataBean {

        private String nickname;
        private String content;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        private String time;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
