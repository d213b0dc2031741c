/*
 * Holds a parsed wallet reply: a status code, a message and a page of records. Each record has a
 * title, an amount, a direction flag, a status, an optional reason and a creation time. The same
 * class reads the shorter replies, which leave data null, so callers must check it before reading
 * records.
 */
package com.example.artsquare.bean;

import java.util.List;

/**
 * Reply of api/balance/page (wallet records); api/balance/withdraw and api/course/buy/evaluate
 * answer with code and message only.
 */
public class BalanceListBean {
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
     * The object under "data"; its records are one page of the list.
     */
    public static class DataBean {
        /**
         * Only this page's records; nothing here tracks the page number or total.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One wallet record. flag 0 is money in, 1 money out; status 2 carries a reason.
         */
        public static class RecordsBean {
            private String title;
            /**
             * Kept as a string; whether money came in or went out is in flag, not in this text.
             */
            private String amount;
            private int flag;
            private int status;
            /**
             * Read only when status is 2; for other statuses it may be null.
             */
            private String reason;
            /**
             * The creation time is the server's string and is not parsed here.
             */
            private String gmtCreate;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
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
