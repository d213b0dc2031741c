/*
 * Holds the search reply as a code and a list of DataBean courses, each with id, name, image and
 * price. data is null until set, so check it before iterating.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/user/search.
 */
public class SearchResultBean {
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
     * One course found.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String img;
        /**
         * A double, unlike the text prices of some other replies; it reads 0.0 both when absent
         * and when zero.
         */
        private double price;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
