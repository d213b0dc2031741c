/*
 * Reads the list of help articles: code, then data as a list of id and title pairs. The article
 * body is not included, and the id is the only link from an entry to its article.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/help/list.
 */
public class HelpListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One help article.
     */
    public static class DataBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
