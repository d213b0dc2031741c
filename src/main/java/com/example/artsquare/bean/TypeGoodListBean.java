/*
 * Holds one page of an author's courses: code, then data.records as a list of RecordsBean, each
 * with id, name, image and price. These records have the same fields as SearchResultBean.DataBean
 * but are a separate type, so one cannot be passed where the other is wanted.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/course/page: an author's courses in a category.
 */
public class TypeGoodListBean {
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
     * The object under "data"; its records are one page of the list.
     */
    public static class DataBean {
        /**
         * Only this page's items, and null until set.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One course.
         */
        public static class RecordsBean {
            private String id;
            private String name;
            private String img;
            /**
             * A double, reading 0.0 both when zero and when absent.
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
}
