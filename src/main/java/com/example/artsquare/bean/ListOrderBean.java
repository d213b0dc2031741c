/*
 * Holds one page of orders or after-sale requests: the code and message at the top, DataBean under
 * data, and its records list with one RecordsBean each. Both kinds share one record shape and are
 * told apart by type. Read status together with type, because the same number means different
 * things in each; for example, 5 is done for an order but refused for a request.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/order/page and api/sale/order/page; api/sale/order/send answers with code and
 * message only.
 */
public class ListOrderBean {
    private int code;
    private String message;
    /**
     * Null until setData runs.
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
     * The object under "data"; its records are one page of the list.
     */
    public static class DataBean {
        /**
         * Null when unset. setRecords keeps the given list itself, not a copy.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One order. type 0 is an order (status 1 unpaid, 2 to ship, 3 shipped, 5 done), type 1 an
         * after-sale request (status 1 applied, 2 in hand, 4 refunded, 5 refused); refundType 0 is a
         * refund, 1 a return. nickName and photo are the other party's.
         */
        public static class RecordsBean {
            /**
             * Kept as text, so compare ids with equals.
             */
            private String id;
            /**
             * Reads 0 when the setter never runs, and 0 is also the order type, so a record
             * missing its type reads as an order.
             */
            private int type;
            /**
             * The valid values depend on type: 3 is named only for orders and 4 only for requests.
             */
            private int status;
            /**
             * Reads 0 when unset, and 0 is also the refund kind, so a request missing this field
             * reads as a refund.
             */
            private int refundType;
            private String goodsId;
            private String goodsName;
            private String goodsImg;
            /**
             * goodsPrice and amount are text while goodsCount is an int, and nothing here ties
             * amount to price times count. For example, a price of "12.50" and a count of 2 give
             * 25.00 only after the price is parsed.
             */
            private String goodsPrice;
            private int goodsCount;
            private String amount;
            private String nickName;
            private String photo;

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

            public int getRefundType() {
                return refundType;
            }

            public void setRefundType(int refundType) {
                this.refundType = refundType;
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

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public int getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(int goodsCount) {
                this.goodsCount = goodsCount;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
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
        }
    }
}
