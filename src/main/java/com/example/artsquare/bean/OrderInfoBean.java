/*
 * Holds one order or after-sale record in two levels: the code and message at the top, and the
 * record under data as DataBean. The same class also reads the replies that carry only a code and
 * message, and for those data stays null. DataBean gathers the parties, the address, the goods and
 * money, and the time of each step in one object. Read type before status, because the status
 * numbers mean different things for each type.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/order/detail and api/sale/order/detail; the other order requests and
 * api/user/setpaypwd answer with code and message only.
 */
public class OrderInfoBean {
    private int code;
    private String message;
    /**
     * Null until setData runs; the replies with only a code and message leave it that way.
     */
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
     * The order under "data"; type and status as in ListOrderBean.
     */
    public static class DataBean {
        private String id;
        /**
         * Reads 0 when the setter never runs, and 0 is also the order type, so a reply missing
         * type reads as an order.
         */
        private int type;
        /**
         * An int that reads 0 when unset, and 0 is not a status value named for either type.
         */
        private int status;
        private String orderNo;
        private String nickName;
        private String photo;
        /**
         * receptName and receptAddress are copied as flat text. This class has no address id
         * field, so the record cannot be matched back to a saved address through it.
         */
        private String receptName;
        private String receptAddress;
        private String goodsImg;
        private String goodsName;
        /**
         * The only numeric field among the goods values; it reads 0 when unset.
         */
        private int goodsCount;
        /**
         * goodsPrice, freight, goodsAmount and amount are all text, and nothing here checks that
         * they agree. For example, a price of "10.00", a count of 2 and a freight of "5.00" must
         * be parsed before a sum such as 20.00 plus 5.00 can be compared with amount.
         */
        private String goodsPrice;
        private String freight;
        private String goodsAmount;
        private String amount;
        /**
         * Free text; null when absent.
         */
        private String remark;
        /**
         * saleTime, payTime, sendTime and completeTime are kept as raw text, and each is null
         * while the reply leaves it out. Test for null before showing or parsing any of them.
         */
        private String saleTime;
        private String payTime;
        private String sendTime;
        /**
         * deliveryCompany and deliveryNo are plain text and null while the reply omits them;
         * nothing here checks one against the other.
         */
        private String deliveryCompany;
        private String deliveryNo;
        private String completeTime;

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

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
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

        public String getReceptName() {
            return receptName;
        }

        public void setReceptName(String receptName) {
            this.receptName = receptName;
        }

        public String getReceptAddress() {
            return receptAddress;
        }

        public void setReceptAddress(String receptAddress) {
            this.receptAddress = receptAddress;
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

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSaleTime() {
            return saleTime;
        }

        public void setSaleTime(String saleTime) {
            this.saleTime = saleTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getDeliveryCompany() {
            return deliveryCompany;
        }

        public void setDeliveryCompany(String deliveryCompany) {
            this.deliveryCompany = deliveryCompany;
        }

        public String getDeliveryNo() {
            return deliveryNo;
        }

        public void setDeliveryNo(String deliveryNo) {
            this.deliveryNo = deliveryNo;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
