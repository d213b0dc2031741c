/*
 * Reads one page of course evaluations: code and message, then data holding records. Each record
 * is a photo, nick name, creation time, content and score. The record type is also used by the
 * course detail reply for its latest evaluation, so adding or renaming a field here changes both.
 * Times stay as the text received, and nothing here parses them.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/course/evaluate/page: the evaluations of a course.
 */
public class EvaluateBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The object under "data"; its records are one page of the list.
     */
    public static class DataBean {
        /**
         * setRecords replaces the list rather than appending to it, so it holds one page at a
         * time.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One evaluation; score is 0 to 5.
         */
        public static class RecordsBean {
            private String photo;
            private String nickName;
            /**
             * Kept as text. Parse it before comparing or sorting by time, because string order
             * matches time order only for a fixed-width format.
             */
            private String gmtCreate;
            private String content;
            /**
             * An int, so scores are whole steps from 0 to 5. 0 is also the int default, so an
             * unset score looks the same as a score of 0.
             */
            private int score;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
