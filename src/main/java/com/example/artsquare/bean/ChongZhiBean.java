/*
 * Reads the recharge product list: code and message give the outcome, and data is a list of
 * products, each a product id with an amount. The list is whatever was set, with no sorting or
 * filtering here.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/setting/recharge/list: the recharge products.
 */
public class ChongZhiBean {
    private int code;
    private String message;
    /**
     * Stays null when no list was set, and iterating it would then throw NullPointerException.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One recharge product.
     */
    public static class DataBean {
        private String productId;
        private double amount;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
