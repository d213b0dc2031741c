/*
 * Holds a parsed reply in two levels: the status code and message sit at the top, and phone sits
 * one level down in DataBean, so reading it takes getData().getPhone().
 */
package com.example.artsquare.bean;

/**
 * Reply of api/setting/phone: the customer service phone.
 */
public class KeFuBean {
    private int code;
    private String message;
    /**
     * Stays null until setData runs, so check it before reading the phone.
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
     * The object under "data".
     */
    public static class DataBean {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
