/*
 * Reads one page of followed authors: code, then data holding records. Each record keeps the
 * author's user id beside the shop name, nick name and shop image. Only the id identifies the
 * author; the other three are display text and may repeat between authors.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/follow/page: the authors a user follows; id is the author's user id.
 */
public class FollwBean {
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
         * setRecords replaces this list rather than appending to it, so it holds one page at a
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
         * One followed author.
         */
        public static class RecordsBean {
            private String id;
            /**
             * An author can have both a shop name and a nick name. Nothing here chooses which one
             * to show.
             */
            private String shopName;
            private String nickName;
            private String shopImg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getShopImg() {
                return shopImg;
            }

            public void setShopImg(String shopImg) {
                this.shopImg = shopImg;
            }
        }
    }
}
