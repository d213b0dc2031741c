/*
 * Holds one page of the user's works on sale: code and message at the top, and data.records as the
 * list of RecordsBean items. The save and delete replies carry only code and message, so data
 * stays null there and any use of getData() needs a null check.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/goods/sale/page (the user's works on sale); the save and delete requests answer
 * with code and message only.
 */
public class SalePageBean {
    private int code;
    /**
     * Text from the server; for save and delete it is the only detail besides code.
     */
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
     * The object under "data"; its records are one page of the list.
     */
    public static class DataBean {
        /**
         * Holds only this page's items and is null until set, so check it before iterating.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One work on sale.
         */
        public static class RecordsBean {
            /**
             * goodsId identifies the work and is a String, so compare it with equals rather than
             * ==.
             */
            private String goodsId;
            private String goodsName;
            private String goodsImg;
            /**
             * amount and gmtCreate are kept as text exactly as the server sent them; nothing here
             * parses them.
             */
            private String amount;
            private String gmtCreate;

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

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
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
