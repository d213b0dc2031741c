/*
 * Holds a parsed profile reply: the code and message at the top, and the profile under data as
 * DataBean. For the replies that carry only a code and message, data stays null, so read only
 * those two fields from them.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/user/profile; the like, collect and notify requests answer with code and message only.
 * payPwd is non-null when a pay password is set.
 */
public class MineInfo {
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
     * The object under "data".
     */
    public static class DataBean {
        private String photo;
        private int c1;
        private int c2;
        private String phone;
        /**
         * Returned exactly as stored; nothing here masks it.
         */
        private String payPwd;
        private String nickName;
        /**
         * Kept as text, so parse it before comparing or adding. For example, "9.90" compared as
         * text with "10.00" sorts after it.
         */
        private String balance;
        /**
         * Kept as the text received; null when the reply leaves it out.
         */
        private String openid;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getC1() {
            return c1;
        }

        public void setC1(int c1) {
            this.c1 = c1;
        }

        public int getC2() {
            return c2;
        }

        public void setC2(int c2) {
            this.c2 = c2;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPayPwd() {
            return payPwd;
        }

        public void setPayPwd(String payPwd) {
            this.payPwd = payPwd;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
