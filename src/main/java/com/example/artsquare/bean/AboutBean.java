/*
 * Holds a parsed about reply: a status code and a nested object with the introduction text and a
 * phone number. It has only getters and setters, with no checks or defaults.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/setting/about: the about page (HTML) and the service phone.
 */
public class AboutBean {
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
     * The object under "data".
     */
    public static class DataBean {
        /**
         * A field missing from the reply stays null; nothing here supplies a default.
         */
        private String introduce;
        private String phone;

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
