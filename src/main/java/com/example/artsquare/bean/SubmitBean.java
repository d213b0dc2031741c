/*
 * Holds the submit reply: code, message and, inside data, the orderId of the order just made.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/goods/order/submit: the new, unpaid order.
 */
public class SubmitBean {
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
         * The only handle on the new order. It is null when data or the key is missing, so check
         * it before using it to pay.
         */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
