/*
 * Holds a parsed after-sale reply: a status code, a message and a nested record. The record
 * describes the order's buyer, the goods bought, their count and price, the total amount and a
 * list of proof image addresses. There are only getters and setters, and nothing is checked or
 * converted.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/sale/order/refund/detail: the order an after-sale request is about, with its proof
 * images. id is the order id.
 */
public class AfterMarketBean {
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
     * The object under "data".
     */
    public static class DataBean {
        /**
         * A string, so ids are compared as text, not as numbers.
         */
        private String id;
        private String nickName;
        private String photo;
        private String goodsImg;
        private String goodsName;
        /**
         * The count is an int, but goodsPrice and amount are strings that keep the server's
         * formatting, so they must be parsed before any arithmetic.
         */
        private int goodsCount;
        private String goodsPrice;
        private String amount;
        /**
         * Image addresses in the reply's order; null when the reply has no such field.
         */
        private List<String> img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }
    }
}
