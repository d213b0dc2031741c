/*
 * Holds one page of a course list in three levels: the code at the top, DataBean under it, and the
 * records list of RecordsBean with one entry per course. Reading an item therefore takes
 * getData().getRecords().get(i). Unlike most replies here it has no message field.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/course/my/page: the courses a user bought (type "0") or published (type "1").
 */
public class ListCouser {
    private int code;
    /**
     * Null until setData runs, so check it before reaching the records.
     */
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
         * Null when unset, and setRecords keeps the given list itself. An empty page gives an
         * empty list, while a page that was never set gives null.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One course; status 4 means bought and not evaluated yet.
         */
        public static class RecordsBean {
            private String orderId;
            private String goodsId;
            private String goodsName;
            private String goodsImg;
            private String nickName;
            private String photo;
            /**
             * Kept as text, not a number, so parse it before any arithmetic or comparison.
             */
            private String amount;
            /**
             * An int that reads 0 when the setter never runs, so an unset status cannot be
             * mistaken for 4.
             */
            private int status;
            /**
             * Kept as the raw text received; nothing here parses it into a date.
             */
            private String gmtCreate;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getGmtCreate() {
                return gmtCreate;
            }

            public void setGmtCreate(String gmtCreate) {
                this.gmtCreate = gmtCreate;
            }
        }
    }
}
