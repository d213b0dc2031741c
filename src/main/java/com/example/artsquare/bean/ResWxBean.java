/*
 * Holds a parsed recharge reply: the code and message at the top, and five pay-request strings
 * under data as DataBean. The strings are kept as received, with no checking or formatting, so
 * they can be handed on unchanged.
 */
package com.example.artsquare.bean;

/**
 * Reply of api/balance/recharge/android: the WeChat pay request for a recharge.
 */
public class ResWxBean {
    private int code;
    private String message;
    /**
     * Null until setData runs, so check it, and the code, before using the pay fields.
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
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * A string here, not a number, so it passes on exactly as received.
         */
        private String timestamp;
        /**
         * Read as given; nothing here recomputes or verifies it.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
