/*
 * Holds a parsed banner-detail reply: a status code and a nested object with the banner's content
 * string. Only getters and setters.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/banner/detail: the HTML content of a banner.
 */
public class BannerDetails {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The object under "data".
     */
    public static class DataBean {
        /**
         * Null if the reply has no content field; nothing here substitutes an empty page.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
