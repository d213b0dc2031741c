/*
 * Reads the order confirmation: code and message, and data with a photo and nick name, the work's
 * image, name, unit price, count, goods amount, freight, total amount and the delivery address.
 * The address reuses the address-list entry type, so changing that type changes this reply too.
 * The same class also reads the course purchase reply, where only code and message are filled and
 * data stays null.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/goods/order/confirm: what an order for one work will cost, and the address it
 * would go to (null when the user has none). api/course/buy answers with code and message only.
 */
public class ConfirmOrderBean {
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
         * Null when the user has no address. Reading a field from it without a check throws
         * NullPointerException.
         */
        private ListAddressBean.DataBean address;
        private int goodsCount;
        private String photo;
        private String nickName;
        private String goodsImg;
        private String goodsName;
        private double goodsPrice;
        private double goodsAmount;
        /**
         * A boxed Double, unlike the other amounts, so it can hold null. Unboxing a null into a
         * double throws NullPointerException.
         */
        private Double freight;
        /**
         * The total as set. Nothing here adds goodsAmount and freight together.
         */
        private double amount;

        public ListAddressBean.DataBean getAddress() {
            return address;
        }

        public void setAddress(ListAddressBean.DataBean address) {
            this.address = address;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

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

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public Double getFreight() {
            return freight;
        }

        public void setFreight(Double freight) {
            this.freight = freight;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
