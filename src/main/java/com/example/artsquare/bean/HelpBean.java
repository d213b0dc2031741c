/*
 * Reads one help article: code, then data with a title and a content string. Because the content
 * is HTML, it must be rendered as markup; set as plain text, the tags would show.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/help/detail: one help article (content is HTML).
 */
public class HelpBean {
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
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
