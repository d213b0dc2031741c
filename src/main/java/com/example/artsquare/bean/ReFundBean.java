/*
 * Holds one after-sale request. Unlike the other replies it has no code or message field, only
 * data, so success cannot be read from this object. DataBean carries the request's reasons,
 * amount, step times and image list alongside the goods fields.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/order/refund/detail: an after-sale request. id is the order id; type 0 is a refund,
 * 1 a return; status 1 applied, 2 in hand, 4 done, 5 refused.
 */
public class ReFundBean {
    /**
     * Null until setData runs. With no code field, a null here is the only sign that the reply
     * lacked data.
     */
    private DataBean data;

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
        private String id;
        /**
         * Reads 0 when the setter never runs, and 0 is the refund type, so a missing type reads as
         * a refund.
         */
        private int type;
        /**
         * Reads 0 when unset, which matches none of the named statuses; 3 is not named either.
         */
        private int status;
        /**
         * refundReason and refuseReason are separate texts. Nothing here ties refuseReason to
         * status 5, so it may be null even on a refused request.
         */
        private String refundReason;
        /**
         * amount and goodsPrice are text, so parse both before comparing; for example, "9.50"
         * against "10.00" compares the wrong way as text.
         */
        private String amount;
        /**
         * applyTime, dealTime and refundTime are raw text, each null until set; nothing here
         * orders or parses them.
         */
        private String applyTime;
        private String dealTime;
        private String refundTime;
        private String refuseReason;
        private String phone;
        /**
         * Null when the reply has no images, which is different from an empty list. setImg keeps
         * the given list itself, so test for null before looping.
         */
        private List<String> img;
        private String nickName;
        private String photo;
        private String goodsImg;
        private String goodsName;
        /**
         * An int that reads 0 when unset.
         */
        private int goodsCount;
        private String goodsPrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getDealTime() {
            return dealTime;
        }

        public void setDealTime(String dealTime) {
            this.dealTime = dealTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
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
    }
}
