/*
 * Holds the category list as a code and a flat list of DataBean items, each only an id and a name.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/category/list: the categories of works or courses.
 */
public class TypeBean {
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
     * One category.
     */
    public static class DataBean {
        /**
         * The id is text; compare it with equals, for example when matching a category id carried
         * by an event.
         */
        private String id;
        private String name;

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
    }
}
